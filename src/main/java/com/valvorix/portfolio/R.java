package com.valvorix.portfolio;

public final class R {
    private R() {
    }

    public static final class color {
        public static int activity_overlay_scrim = 2131034139;
        public static int black = 2131034146;
        public static int contact_map_badge_bg = 2131034161;
        public static int contact_map_overlay = 2131034162;
        public static int intro_theme_switch_thumb = 2131034211;
        public static int intro_theme_switch_track = 2131034212;
        public static int list_chevron_tint = 2131034213;
        public static int mini_avatar_card_bg = 2131034984;
        public static int nav_bar_background = 2131035040;
        public static int nav_item_icon_tint = 2131035041;
        public static int nav_item_text_color = 2131035042;
        public static int nav_quadrant_fill = 2131035043;
        public static int nav_quadrant_fill_selected = 2131035044;
        public static int nav_quadrant_stroke = 2131035045;
        public static int navigation_bar_background = 2131035046;
        public static int rail_header_icon_tint = 2131035057;
        public static int status_bar_background = 2131035064;
        public static int text_caption = 2131035071;
        public static int text_on_media = 2131035072;
        public static int text_on_sky_gradient = 2131035073;
        public static int text_primary = 2131035074;
        public static int text_secondary = 2131035075;
        public static int text_tertiary = 2131035076;
        public static int theme_transition_expand_dark = 2131035077;
        public static int theme_transition_expand_light = 2131035078;
        public static int white = 2131035081;

        private color() {
        }
    }

    public static final class dimen {
        public static int card_margin = 2131099730;
        public static int gallery_card_height = 2131099798;
        public static int gallery_card_width = 2131099799;
        public static int header_margin_top = 2131099800;
        public static int image_height_preview = 2131099808;
        public static int image_height_standard = 2131099809;
        public static int intro_avatar_radius = 2131099810;
        public static int intro_avatar_size = 2131099811;
        public static int intro_orb_large = 2131099812;
        public static int intro_orb_small = 2131099813;
        public static int rail_header_size = 2131100681;
        public static int screen_padding = 2131100682;
        public static int section_margin_large = 2131100683;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int activity_root_background = 2131165303;
        public static int app_background = 2131165304;
        public static int archery_action_01 = 2131165305;
        public static int archery_action_02 = 2131165306;
        public static int archery_action_03 = 2131165307;
        public static int archery_action_04 = 2131165308;
        public static int archery_action_05 = 2131165309;
        public static int circular_glass = 2131165320;
        public static int formalphoto = 2131165326;
        public static int glass_box = 2131165327;
        public static int glass_container = 2131165328;
        public static int gmaps = 2131165329;
        public static int honors = 2131165330;
        public static int ic_briefcase = 2131165332;
        public static int ic_calendar = 2131165333;
        public static int ic_chevron_right = 2131165340;
        public static int ic_copy = 2131165343;
        public static int ic_dashboard = 2131165344;
        public static int ic_facebook = 2131165347;
        public static int ic_file_download = 2131165348;
        public static int ic_gallery = 2131165349;
        public static int ic_instagram = 2131165350;
        public static int ic_launcher_background = 2131165352;
        public static int ic_launcher_foreground = 2131165353;
        public static int ic_location = 2131165354;
        public static int ic_medal = 2131165358;
        public static int ic_person = 2131165364;
        public static int ic_target = 2131165366;
        public static int ic_theme_cloud = 2131165367;
        public static int ic_theme_cloud_dark = 2131165368;
        public static int ic_theme_cloud_dark_wisp = 2131165369;
        public static int ic_theme_cloud_wisp = 2131165370;
        public static int ic_theme_moon = 2131165371;
        public static int ic_theme_star = 2131165372;
        public static int ic_theme_star_soft = 2131165373;
        public static int ic_theme_sun = 2131165374;
        public static int ic_twitter = 2131165375;
        public static int immersion = 2131165376;
        public static int isucc = 2131165377;
        public static int main_activity_background = 2131165390;
        public static int nav_contact_hub = 2131165438;
        public static int nav_hub_circle = 2131165439;
        public static int nav_quadrant_cell = 2131165440;
        public static int nnhs = 2131165442;
        public static int nsc = 2131165456;
        public static int profile1 = 2131165457;
        public static int profile_2x2 = 2131165458;
        public static int theme_transition_night_gradient = 2131165460;
        public static int theme_transition_sunset_gradient = 2131165461;
        public static int work_immersion_01 = 2131165464;
        public static int work_immersion_02 = 2131165465;
        public static int work_immersion_03 = 2131165466;
        public static int work_immersion_04 = 2131165467;
        public static int work_immersion_05 = 2131165468;

        private drawable() {
        }
    }

    public static final class id {
        public static int archery_section = 2131230803;
        public static int assistive_nav_root = 2131230805;
        public static int box_consultant = 2131230827;
        public static int box_elementary = 2131230828;
        public static int box_eligibility = 2131230829;
        public static int box_honor_1 = 2131230830;
        public static int box_identity = 2131230831;
        public static int box_info = 2131230832;
        public static int box_location = 2131230833;
        public static int box_map = 2131230834;
        public static int box_personal = 2131230835;
        public static int box_secondary = 2131230836;
        public static int box_socials = 2131230837;
        public static int box_tertiary = 2131230838;
        public static int btn_generate_pdf = 2131230839;
        public static int btn_google_maps = 2131230840;
        public static int contact_header = 2131230867;
        public static int contact_scroll_view = 2131230868;
        public static int edu_header = 2131230918;
        public static int education_scroll_view = 2131230919;
        public static int fab_contact = 2131230931;
        public static int fab_education = 2131230932;
        public static int fab_gallery = 2131230933;
        public static int fab_home = 2131230934;
        public static int fab_honors = 2131230935;
        public static int fab_main = 2131230936;
        public static int fab_personal = 2131230937;
        public static int fragment_container = 2131230952;
        public static int gallery_header = 2131230956;
        public static int gallery_scroll_view = 2131230957;
        public static int glass_details = 2131230960;
        public static int honors_header = 2131230974;
        public static int honors_scroll_view = 2131230975;
        public static int image_it_immersion = 2131230984;
        public static int image_with_honor = 2131230985;
        public static int img_elementary = 2131230986;
        public static int img_secondary = 2131230987;
        public static int img_tertiary = 2131230988;
        public static int intro_fb = 2131230993;
        public static int intro_ig = 2131230994;
        public static int intro_profile_card = 2131230995;
        public static int intro_scroll_view = 2131230996;
        public static int intro_theme_toggle = 2131230997;
        public static int intro_twitter = 2131230998;
        public static int main = 2131231017;
        public static int nav_contact = 2131231076;
        public static int nav_dim_overlay = 2131231077;
        public static int nav_education = 2131231078;
        public static int nav_honors = 2131231079;
        public static int nav_intro = 2131231080;
        public static int nav_personal = 2131231081;
        public static int personal_photo_card = 2131231137;
        public static int personal_scroll_view = 2131231138;
        public static int preview_image = 2131231144;
        public static int recycler_archery = 2131231150;
        public static int recycler_work = 2131231151;
        public static int row_email = 2131231160;
        public static int row_facebook = 2131231161;
        public static int row_instagram = 2131231163;
        public static int row_phone = 2131231164;
        public static int row_twitter = 2131231165;
        public static int theme_transition_moon = 2131231260;
        public static int theme_transition_overlay = 2131231261;
        public static int theme_transition_sun = 2131231262;
        public static int thumb_image = 2131231263;
        public static int tv_age = 2131231284;
        public static int tv_birthday = 2131231285;
        public static int tv_email = 2131231286;
        public static int tv_phone = 2131231287;
        public static int work_section = 2131231309;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int assistive_nav = 2131427357;
        public static int dialog_peek_preview = 2131427374;
        public static int fragment_contact = 2131427375;
        public static int fragment_education = 2131427376;
        public static int fragment_gallery = 2131427377;
        public static int fragment_honors = 2131427378;
        public static int fragment_intro = 2131427379;
        public static int fragment_personal_data = 2131427380;
        public static int item_honors_thumb = 2131427383;
        public static int rail_header = 2131427443;
        public static int theme_transition_night_content = 2131427448;
        public static int theme_transition_sunset_content = 2131427449;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int age = 2131755035;
        public static int app_name = 2131755037;
        public static int barangay = 2131755039;
        public static int birthday = 2131755040;
        public static int birthplace = 2131755041;
        public static int birthplace_value = 2131755042;
        public static int bsit_major = 2131755048;
        public static int career_objective = 2131755056;
        public static int citizenship = 2131755060;
        public static int city = 2131755061;
        public static int civil_status = 2131755062;
        public static int dialects = 2131755064;
        public static int dialects_list = 2131755065;
        public static int dossier = 2131755066;
        public static int filipino = 2131755072;
        public static int full_name = 2131755073;
        public static int gender = 2131755074;
        public static int hello_blank_fragment = 2131755075;
        public static int identity = 2131755078;
        public static int label_facebook = 2131755080;
        public static int label_instagram = 2131755081;
        public static int label_twitter = 2131755082;
        public static int location = 2131755083;
        public static int male = 2131755101;
        public static int nav_cd_contact_hold = 2131755190;
        public static int nav_cd_education_hold = 2131755191;
        public static int nav_cd_honors_hold = 2131755192;
        public static int nav_cd_intro_hold = 2131755193;
        public static int nav_cd_personal_hold = 2131755194;
        public static int personal = 2131755202;
        public static int personal_data = 2131755203;
        public static int profile_photo = 2131755204;
        public static int religion = 2131755205;
        public static int roman_catholic = 2131755206;
        public static int single = 2131755213;
        public static int theme_mode_dark = 2131755215;
        public static int theme_mode_light = 2131755216;
        public static int theme_toggle_cd_dark = 2131755217;
        public static int theme_toggle_cd_light = 2131755218;
        public static int zip_code = 2131755219;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Valino_CV = 2131820663;
        public static int Theme_Valino_CV = 2131821241;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
