package com.velnetor.rylib;

public final class R {
    public static final class anim {
        public static final int _push_bottom_in = 0x7f050000;
        public static final int _push_bottom_out = 0x7f050001;
        public static final int _scale_big_in = 0x7f050002;
        public static final int _scale_little_out = 0x7f050003;
        public static final int _slide_left_in = 0x7f050004;
        public static final int _slide_left_out = 0x7f050005;
        public static final int _slide_right_in = 0x7f050006;
        public static final int _slide_right_out = 0x7f050007;
        public static final int actionsheet_dialog_in = 0x7f050012;
        public static final int actionsheet_dialog_out = 0x7f050013;
        public static final int open_rp = 0x7f050020;
    }
    public static final class attr {
        public static final int allowEmpty = 0x7f010109;
        public static final int bankground = 0x7f010030;
        public static final int content = 0x7f01002f;
        public static final int gpvGridColor = 0x7f010233;
        public static final int gpvLineColor = 0x7f010232;
        public static final int gpvLineWidth = 0x7f010234;
        public static final int gpvPasswordLength = 0x7f010235;
        public static final int gpvPasswordTransformation = 0x7f010236;
        public static final int gpvPasswordType = 0x7f010237;
        public static final int gpvTextColor = 0x7f010230;
        public static final int gpvTextSize = 0x7f010231;
        public static final int hint = 0x7f010108;
        public static final int isBackFinish = 0x7f010031;
        public static final int leftIcon = 0x7f010032;
        public static final int ry_civ_border_color = 0x7f010164;
        public static final int ry_civ_border_overlay = 0x7f010165;
        public static final int ry_civ_border_width = 0x7f010163;
        public static final int ry_civ_fill_color = 0x7f010166;
        public static final int textSize = 0x7f01010b;
        public static final int validationMessage = 0x7f010107;
        public static final int validatorType = 0x7f01010a;
        public static final int w_allowEmpty = 0x7f010222;
        public static final int w_backgroud = 0x7f01022d;
        public static final int w_civ_border_color = 0x7f01021d;
        public static final int w_civ_border_overlay = 0x7f01021e;
        public static final int w_civ_border_width = 0x7f01021c;
        public static final int w_civ_fill_color = 0x7f01021f;
        public static final int w_gpvGridColor = 0x7f010228;
        public static final int w_gpvLineColor = 0x7f010227;
        public static final int w_gpvLineWidth = 0x7f010229;
        public static final int w_gpvPasswordLength = 0x7f01022a;
        public static final int w_gpvPasswordTransformation = 0x7f01022b;
        public static final int w_gpvPasswordType = 0x7f01022c;
        public static final int w_gpvTextColor = 0x7f010225;
        public static final int w_gpvTextSize = 0x7f010226;
        public static final int w_hintText = 0x7f010221;
        public static final int w_textSize = 0x7f010224;
        public static final int w_title_color = 0x7f01022f;
        public static final int w_title_size = 0x7f01022e;
        public static final int w_validationMessage = 0x7f010220;
        public static final int w_validatorType = 0x7f010223;
    }
    public static final class color {
        public static final int background = 0x7f0e000b;
        public static final int black = 0x7f0e0011;
        public static final int blue = 0x7f0e0013;
        public static final int colorAccent = 0x7f0e0056;
        public static final int colorPrimary = 0x7f0e0058;
        public static final int colorPrimaryDark = 0x7f0e0059;
        public static final int color_03a9f4 = 0x7f0e005a;
        public static final int color_040000 = 0x7f0e005b;
        public static final int color_087efb = 0x7f0e005c;
        public static final int color_1bfd00 = 0x7f0e005d;
        public static final int color_323232 = 0x7f0e005e;
        public static final int color_434343 = 0x7f0e005f;
        public static final int color_46a2fa = 0x7f0e0060;
        public static final int color_535353 = 0x7f0e0061;
        public static final int color_80b5b5b5 = 0x7f0e0062;
        public static final int color_80c9c9c9 = 0x7f0e0063;
        public static final int color_959595 = 0x7f0e0064;
        public static final int color_a0a0a0 = 0x7f0e0065;
        public static final int color_aaaaaa = 0x7f0e0066;
        public static final int color_b5b5b5 = 0x7f0e0067;
        public static final int color_b7b7b7 = 0x7f0e0068;
        public static final int color_bg = 0x7f0e0069;
        public static final int color_c9c9c9 = 0x7f0e006a;
        public static final int color_ededed = 0x7f0e006b;
        public static final int color_fed55a = 0x7f0e006c;
        public static final int color_ff9893 = 0x7f0e006d;
        public static final int gray = 0x7f0e0094;
        public static final int navpage = 0x7f0e00c2;
        public static final int red = 0x7f0e0109;
        public static final int red_dark = 0x7f0e010a;
        public static final int red_trans = 0x7f0e010b;
        public static final int title_bar_color = 0x7f0e011e;
        public static final int title_bar_dark_color = 0x7f0e011f;
        public static final int trans_title_bar_color = 0x7f0e0121;
        public static final int transparent = 0x7f0e0122;
        public static final int white = 0x7f0e0126;
    }
    public static final class dimen {
        public static final int actionbar_height = 0x7f0a0058;
        public static final int base_margin = 0x7f0a005a;
        public static final int base_margin2 = 0x7f0a005b;
        public static final int base_padding = 0x7f0a005c;
        public static final int base_padding2 = 0x7f0a005d;
        public static final int btn_height = 0x7f0a0066;
        public static final int btn_radius = 0x7f0a0067;
        public static final int half_base_margin = 0x7f0a008f;
        public static final int half_base_padding = 0x7f0a0090;
        public static final int input_height = 0x7f0a009f;
        public static final int item_mywallet_height = 0x7f0a00a0;
        public static final int item_trade_detail_height = 0x7f0a00a5;
        public static final int round_radius = 0x7f0a00c1;
        public static final int title_bar_text_size = 0x7f0a00c3;
        public static final int titlebar_height = 0x7f0a00c4;
    }
    public static final class drawable {
        public static final int _102 = 0x7f020000;
        public static final int _103 = 0x7f020001;
        public static final int _104 = 0x7f020002;
        public static final int _105 = 0x7f020003;
        public static final int _106 = 0x7f020004;
        public static final int _302 = 0x7f020005;
        public static final int _303 = 0x7f020006;
        public static final int _304 = 0x7f020007;
        public static final int _305 = 0x7f020008;
        public static final int _306 = 0x7f020009;
        public static final int _307 = 0x7f02000a;
        public static final int _308 = 0x7f02000b;
        public static final int _403 = 0x7f02000c;
        public static final int _405 = 0x7f02000d;
        public static final int _bg_bribery_open = 0x7f02000e;
        public static final int _bg_from_hongbao = 0x7f02000f;
        public static final int _bg_gray_round = 0x7f020010;
        public static final int _bg_pswd = 0x7f020011;
        public static final int _bg_red_click_round = 0x7f020012;
        public static final int _bg_red_round = 0x7f020013;
        public static final int _bg_search_input = 0x7f020014;
        public static final int _bg_to_hongbao = 0x7f020015;
        public static final int _bg_white_round = 0x7f020016;
        public static final int _bg_white_round_stroke = 0x7f020017;
        public static final int _btn_close = 0x7f020018;
        public static final int _btn_exit = 0x7f020019;
        public static final int _btn_red = 0x7f02001a;
        public static final int _btn_white = 0x7f02001b;
        public static final int _cb_protocol = 0x7f02001c;
        public static final int _common_progress_bg = 0x7f02001d;
        public static final int _ic_alipay = 0x7f02001e;
        public static final int _ic_arrow = 0x7f02001f;
        public static final int _ic_card = 0x7f020020;
        public static final int _ic_case = 0x7f020021;
        public static final int _ic_charge = 0x7f020022;
        public static final int _ic_check_off = 0x7f020023;
        public static final int _ic_check_on = 0x7f020024;
        public static final int _ic_close = 0x7f020025;
        public static final int _ic_hongbao = 0x7f020026;
        public static final int _ic_hongbao_hover = 0x7f020027;
        public static final int _ic_pin = 0x7f020028;
        public static final int _ic_wx = 0x7f020029;
        public static final int _point = 0x7f02002a;
        public static final int _progress_medium_holo = 0x7f02002b;
        public static final int _rmb = 0x7f02002c;
        public static final int _spinner_16_inner_holo = 0x7f02002d;
        public static final int _spinner_16_outer_holo = 0x7f02002e;
        public static final int _top_back = 0x7f02002f;
        public static final int _wallet = 0x7f020030;
        public static final int _xiaobao_icon = 0x7f020031;
        public static final int account_info = 0x7f02008b;
        public static final int add_card = 0x7f02008d;
        public static final int arrow_right = 0x7f020093;
        public static final int balance = 0x7f02009c;
        public static final int bank_setting = 0x7f02009d;
        public static final int bg_gray_round = 0x7f0200a8;
        public static final int bg_search_input = 0x7f0200aa;
        public static final int btn_close = 0x7f0200c6;
        public static final int btn_exit = 0x7f0200c7;
        public static final int crown = 0x7f0200f0;
        public static final int de_toast_bg = 0x7f0200f3;
        public static final int dialog_background = 0x7f0200fc;
        public static final int dialog_paytype_bg = 0x7f0200fd;
        public static final int error = 0x7f020990;
        public static final int failure = 0x7f020991;
        public static final int get_deposit = 0x7f020994;
        public static final int ic_card = 0x7f02099d;
        public static final int ic_change = 0x7f02099e;
        public static final int ic_check_not = 0x7f02099f;
        public static final int ic_launcher = 0x7f0209a3;
        public static final int ic_pay_type_select = 0x7f0209af;
        public static final int ic_pin = 0x7f0209b0;
        public static final int ic_rp = 0x7f0209b6;
        public static final int icon_checked = 0x7f0209c1;
        public static final int not_trade = 0x7f020a02;
        public static final int open_rp = 0x7f020a0e;
        public static final int open_rp_1 = 0x7f020a0f;
        public static final int open_rp_2 = 0x7f020a10;
        public static final int open_rp_3 = 0x7f020a11;
        public static final int open_rp_anim = 0x7f020a12;
        public static final int open_rp_arrow = 0x7f020a13;
        public static final int open_rp_bg = 0x7f020a14;
        public static final int open_rp_close = 0x7f020a15;
        public static final int open_rp_header = 0x7f020a16;
        public static final int open_rp_top = 0x7f020a17;
        public static final int rc_default_portrait = 0x7f020aa6;
        public static final int recharge = 0x7f020b91;
        public static final int rmb = 0x7f020b93;
        public static final int round_spinner_fade = 0x7f020b94;
        public static final int round_spinner_fade_00 = 0x7f020b95;
        public static final int round_spinner_fade_01 = 0x7f020b96;
        public static final int round_spinner_fade_02 = 0x7f020b97;
        public static final int round_spinner_fade_03 = 0x7f020b98;
        public static final int round_spinner_fade_04 = 0x7f020b99;
        public static final int round_spinner_fade_05 = 0x7f020b9a;
        public static final int round_spinner_fade_06 = 0x7f020b9b;
        public static final int round_spinner_fade_07 = 0x7f020b9c;
        public static final int secure_setting = 0x7f020ba3;
        public static final int selector_checked = 0x7f020ba6;
        public static final int selector_common_btn = 0x7f020ba7;
        public static final int selector_cursor = 0x7f020ba8;
        public static final int selector_forget_pwd = 0x7f020ba9;
        public static final int selector_hongbao = 0x7f020baa;
        public static final int selector_item = 0x7f020bab;
        public static final int selector_round_btn = 0x7f020bac;
        public static final int shape_click_item_bg = 0x7f020bae;
        public static final int shape_click_round_btn_bg = 0x7f020baf;
        public static final int shape_code_bg = 0x7f020bb0;
        public static final int shape_default_avatar = 0x7f020bb1;
        public static final int shape_normal_item_bg = 0x7f020bb3;
        public static final int shape_normal_round_btn_bg = 0x7f020bb4;
        public static final int shape_round_white = 0x7f020bb6;
        public static final int shape_unbind = 0x7f020bb7;
        public static final int success = 0x7f020bed;
        public static final int top_back = 0x7f020bf4;
        public static final int trade_detail = 0x7f020bf5;
    }
    public static final class id {
        public static final int actionbar = 0x7f1000db;
        public static final int alpha = 0x7f10009c;
        public static final int alphaNumeric = 0x7f10009d;
        public static final int bank_layout = 0x7f10014c;
        public static final int bri_bg = 0x7f10013a;
        public static final int btn_confirm = 0x7f1000da;
        public static final int btn_next = 0x7f1000e7;
        public static final int btn_next_step1 = 0x7f1000e0;
        public static final int btn_next_step2 = 0x7f1000ec;
        public static final int btn_pay = 0x7f100115;
        public static final int btn_putin = 0x7f100126;
        public static final int btn_submit = 0x7f100487;
        public static final int cancle = 0x7f100138;
        public static final int cet_bankCardNum = 0x7f100457;
        public static final int cet_bind_code = 0x7f1000f8;
        public static final int cet_bind_idCardNum = 0x7f1000f6;
        public static final int cet_bind_name = 0x7f1000f5;
        public static final int cet_bind_phone = 0x7f1000f7;
        public static final int cet_code = 0x7f100191;
        public static final int cet_confirm_pwd = 0x7f100480;
        public static final int cet_get_money = 0x7f100160;
        public static final int cet_get_money_time = 0x7f10015f;
        public static final int cet_idCardNum = 0x7f1000fb;
        public static final int cet_money = 0x7f10046f;
        public static final int cet_name = 0x7f1000fa;
        public static final int cet_phone = 0x7f10045a;
        public static final int cet_pwd = 0x7f10047f;
        public static final int civ_header = 0x7f100166;
        public static final int comm_proress = 0x7f10013e;
        public static final int confirm = 0x7f100139;
        public static final int editText = 0x7f100156;
        public static final int edittext = 0x7f10018d;
        public static final int email = 0x7f10009e;
        public static final int et_amount = 0x7f100128;
        public static final int et_confirm_pwd = 0x7f1000f3;
        public static final int et_default = 0x7f100132;
        public static final int et_identity = 0x7f1000f1;
        public static final int et_input_sub_bank = 0x7f10047e;
        public static final int et_message = 0x7f100129;
        public static final int et_password = 0x7f1000f2;
        public static final int et_peak_amount = 0x7f100122;
        public static final int et_peak_message = 0x7f100124;
        public static final int et_peak_num = 0x7f10011e;
        public static final int et_username = 0x7f1000f0;
        public static final int et_userphone = 0x7f100119;
        public static final int et_vcode = 0x7f10011a;
        public static final int fl_container = 0x7f100109;
        public static final int ftv_cardno = 0x7f1000de;
        public static final int ftv_identityno = 0x7f1000e3;
        public static final int ftv_phone = 0x7f1000e4;
        public static final int ftv_realname = 0x7f100118;
        public static final int ftv_username = 0x7f1000e2;
        public static final int gpv_pswd = 0x7f100116;
        public static final int id_switch_tab_ll = 0x7f1000fc;
        public static final int id_tab_left_line = 0x7f100107;
        public static final int id_tab_line_iv = 0x7f100101;
        public static final int id_tab_right_line = 0x7f100108;
        public static final int idbet_inputview = 0x7f10048b;
        public static final int imageview_failure = 0x7f100488;
        public static final int imageview_progress_spinner = 0x7f100171;
        public static final int imageview_success = 0x7f100489;
        public static final int inputView = 0x7f100165;
        public static final int iv_accountInfo = 0x7f100464;
        public static final int iv_arrow = 0x7f100471;
        public static final int iv_avatar = 0x7f10016a;
        public static final int iv_back = 0x7f10018a;
        public static final int iv_bankCardIcon = 0x7f10046d;
        public static final int iv_bankCardLogo = 0x7f10016f;
        public static final int iv_bankIcon = 0x7f100158;
        public static final int iv_bank_icon = 0x7f100134;
        public static final int iv_changeLogo = 0x7f10017c;
        public static final int iv_check = 0x7f10045b;
        public static final int iv_close = 0x7f100143;
        public static final int iv_exit = 0x7f10010c;
        public static final int iv_get_arrow = 0x7f100473;
        public static final int iv_header = 0x7f100144;
        public static final int iv_icon = 0x7f100163;
        public static final int iv_my_rp = 0x7f100462;
        public static final int iv_mybank = 0x7f10046a;
        public static final int iv_mycard_arrow = 0x7f10046b;
        public static final int iv_open_rp = 0x7f100148;
        public static final int iv_paytype_icon = 0x7f100110;
        public static final int iv_paytype_rmb = 0x7f100112;
        public static final int iv_quit = 0x7f100150;
        public static final int iv_secureSetting = 0x7f100468;
        public static final int iv_selected = 0x7f10017e;
        public static final int iv_set_arrow = 0x7f100476;
        public static final int iv_top = 0x7f100169;
        public static final int iv_tradeDetail = 0x7f100466;
        public static final int layout = 0x7f10010a;
        public static final int layout_paytype = 0x7f10010f;
        public static final int layout_pswd = 0x7f10012b;
        public static final int layout_step1 = 0x7f1000dc;
        public static final int layout_step2 = 0x7f1000e8;
        public static final int line = 0x7f100137;
        public static final int line_get = 0x7f100474;
        public static final int line_set = 0x7f100477;
        public static final int listView = 0x7f1000ef;
        public static final int ll_add_card = 0x7f10015b;
        public static final int ll_all = 0x7f100485;
        public static final int ll_amount_layout = 0x7f100127;
        public static final int ll_bankCard = 0x7f100157;
        public static final int ll_cardNum = 0x7f100456;
        public static final int ll_city = 0x7f10047a;
        public static final int ll_conent = 0x7f100459;
        public static final int ll_cooperation_loading = 0x7f100170;
        public static final int ll_deposit = 0x7f1000fd;
        public static final int ll_deposit_fee = 0x7f1000ff;
        public static final int ll_getDeposit = 0x7f10045f;
        public static final int ll_in = 0x7f100103;
        public static final int ll_input_sub_bank = 0x7f10047d;
        public static final int ll_item_root = 0x7f100180;
        public static final int ll_my_change = 0x7f10045c;
        public static final int ll_out = 0x7f100105;
        public static final int ll_paytype_container = 0x7f100151;
        public static final int ll_peak_amount_layout = 0x7f100120;
        public static final int ll_peak_num_layout = 0x7f10011d;
        public static final int ll_province = 0x7f100478;
        public static final int ll_sub_bank = 0x7f10015c;
        public static final int ll_wallet_recharge = 0x7f10045d;
        public static final int lv_listView = 0x7f1000ed;
        public static final int numberPassword = 0x7f1000d4;
        public static final int numeric = 0x7f10009f;
        public static final int packet_message = 0x7f10018e;
        public static final int phone = 0x7f1000a0;
        public static final int pop_layout = 0x7f10014a;
        public static final int pop_message = 0x7f10011c;
        public static final int progress_dialog_tip = 0x7f10013f;
        public static final int refresh = 0x7f1000ee;
        public static final int rl_accountInfo = 0x7f100463;
        public static final int rl_change = 0x7f10017b;
        public static final int rl_get_pwd = 0x7f100472;
        public static final int rl_my_rp = 0x7f100461;
        public static final int rl_mybank = 0x7f100469;
        public static final int rl_new_card = 0x7f100173;
        public static final int rl_pay_type = 0x7f10017f;
        public static final int rl_root = 0x7f100174;
        public static final int rl_secureSetting = 0x7f100467;
        public static final int rl_set_pwd = 0x7f100475;
        public static final int rl_top = 0x7f100185;
        public static final int rl_tradeDetail = 0x7f100465;
        public static final int rl_tradeNo = 0x7f100483;
        public static final int rl_transferType = 0x7f100481;
        public static final int rl_update_pwd = 0x7f100470;
        public static final int rootStatusbar = 0x7f10048c;
        public static final int textPassword = 0x7f1000d5;
        public static final int textViewHintTop = 0x7f100155;
        public static final int textVisiblePassword = 0x7f1000d6;
        public static final int textWebPassword = 0x7f1000d7;
        public static final int textview = 0x7f10018c;
        public static final int textview_message = 0x7f10048a;
        public static final int title = 0x7f10018f;
        public static final int titleBar = 0x7f100047;
        public static final int tv_all = 0x7f100486;
        public static final int tv_all_money = 0x7f100161;
        public static final int tv_amount = 0x7f10012a;
        public static final int tv_amount_for_show = 0x7f100125;
        public static final int tv_bankCardName = 0x7f100181;
        public static final int tv_bankCardNum = 0x7f100182;
        public static final int tv_bank_name = 0x7f100135;
        public static final int tv_bankname = 0x7f1000e1;
        public static final int tv_best = 0x7f100176;
        public static final int tv_bless = 0x7f10016b;
        public static final int tv_bri_mess = 0x7f10013b;
        public static final int tv_bri_name = 0x7f10013d;
        public static final int tv_bri_target = 0x7f10013c;
        public static final int tv_cardName = 0x7f100159;
        public static final int tv_cardNum = 0x7f10046c;
        public static final int tv_cardType = 0x7f10015a;
        public static final int tv_cardname = 0x7f1000eb;
        public static final int tv_change = 0x7f10017d;
        public static final int tv_charge_tip = 0x7f1000e5;
        public static final int tv_city = 0x7f10047b;
        public static final int tv_confirm = 0x7f100153;
        public static final int tv_content = 0x7f10014f;
        public static final int tv_deposit = 0x7f1000fe;
        public static final int tv_deposit_fee = 0x7f100100;
        public static final int tv_empty = 0x7f100172;
        public static final int tv_exit = 0x7f10014b;
        public static final int tv_forget_pswd = 0x7f100117;
        public static final int tv_forget_pwd = 0x7f100142;
        public static final int tv_getDeposit = 0x7f100460;
        public static final int tv_group_member_num = 0x7f10011f;
        public static final int tv_idCardNum = 0x7f1000d9;
        public static final int tv_identityno = 0x7f1000ea;
        public static final int tv_in = 0x7f100104;
        public static final int tv_left = 0x7f10014d;
        public static final int tv_limit = 0x7f10015e;
        public static final int tv_look_others = 0x7f100149;
        public static final int tv_look_rp_history = 0x7f10011b;
        public static final int tv_mess = 0x7f100136;
        public static final int tv_messamge = 0x7f100190;
        public static final int tv_money = 0x7f100141;
        public static final int tv_month = 0x7f100184;
        public static final int tv_mount = 0x7f100178;
        public static final int tv_mount_tip = 0x7f10046e;
        public static final int tv_name = 0x7f1000d8;
        public static final int tv_no_rp = 0x7f100146;
        public static final int tv_no_trade = 0x7f100164;
        public static final int tv_out = 0x7f100106;
        public static final int tv_over_tip = 0x7f100162;
        public static final int tv_pay_title = 0x7f10010b;
        public static final int tv_paytype_balance = 0x7f100113;
        public static final int tv_paytype_name = 0x7f100111;
        public static final int tv_peak_amount_icon = 0x7f100121;
        public static final int tv_peak_type = 0x7f100123;
        public static final int tv_protocol = 0x7f1000e6;
        public static final int tv_province = 0x7f100479;
        public static final int tv_pswd_1 = 0x7f10012c;
        public static final int tv_pswd_2 = 0x7f10012d;
        public static final int tv_pswd_3 = 0x7f10012e;
        public static final int tv_pswd_4 = 0x7f10012f;
        public static final int tv_pswd_5 = 0x7f100130;
        public static final int tv_pswd_6 = 0x7f100131;
        public static final int tv_pswd_tips = 0x7f100114;
        public static final int tv_quit = 0x7f100152;
        public static final int tv_rec_amount = 0x7f10016c;
        public static final int tv_receiveBestRpNum = 0x7f100168;
        public static final int tv_receiveRpNum = 0x7f100167;
        public static final int tv_recharge = 0x7f10045e;
        public static final int tv_redenvelope_amount = 0x7f10010e;
        public static final int tv_redenvelope_name = 0x7f10010d;
        public static final int tv_right = 0x7f10014e;
        public static final int tv_rp_num = 0x7f10016d;
        public static final int tv_rp_time = 0x7f100179;
        public static final int tv_rp_type = 0x7f100177;
        public static final int tv_sendRpNum = 0x7f10016e;
        public static final int tv_send_code = 0x7f1000f9;
        public static final int tv_send_rp = 0x7f100145;
        public static final int tv_status = 0x7f10017a;
        public static final int tv_subBankName = 0x7f10015d;
        public static final int tv_sub_bank = 0x7f10047c;
        public static final int tv_support = 0x7f100458;
        public static final int tv_support_banks = 0x7f1000df;
        public static final int tv_text = 0x7f10018b;
        public static final int tv_time = 0x7f100175;
        public static final int tv_tip = 0x7f100147;
        public static final int tv_tips = 0x7f1000dd;
        public static final int tv_title = 0x7f100140;
        public static final int tv_tradeMoney = 0x7f100186;
        public static final int tv_tradeNo = 0x7f100484;
        public static final int tv_tradeState = 0x7f100188;
        public static final int tv_tradeTime = 0x7f100189;
        public static final int tv_tradeType = 0x7f100187;
        public static final int tv_transferType = 0x7f100482;
        public static final int tv_unbind = 0x7f100183;
        public static final int tv_username = 0x7f1000e9;
        public static final int viewAnim = 0x7f1000f4;
        public static final int viewPager = 0x7f100102;
        public static final int webView = 0x7f100133;
        public static final int wheelView = 0x7f100154;
    }
    public static final class layout {
        public static final int _activity_account_info = 0x7f040000;
        public static final int _activity_add_card = 0x7f040001;
        public static final int _activity_add_card_first = 0x7f040002;
        public static final int _activity_add_card_second = 0x7f040003;
        public static final int _activity_bank_card_list = 0x7f040004;
        public static final int _activity_bank_setting = 0x7f040005;
        public static final int _activity_find_pwd_by_info = 0x7f040006;
        public static final int _activity_get_pwd = 0x7f040007;
        public static final int _activity_getdeposit = 0x7f040008;
        public static final int _activity_identity_authen = 0x7f040009;
        public static final int _activity_my_bank_card = 0x7f04000a;
        public static final int _activity_my_rp = 0x7f04000b;
        public static final int _activity_pay_type = 0x7f04000c;
        public static final int _activity_real_name = 0x7f04000d;
        public static final int _activity_rest_pswd = 0x7f04000e;
        public static final int _activity_rp_detail = 0x7f04000f;
        public static final int _activity_send_group_peak = 0x7f040010;
        public static final int _activity_send_single_peak = 0x7f040011;
        public static final int _activity_setting_pswd = 0x7f040012;
        public static final int _activity_webview = 0x7f040013;
        public static final int _adapter_banklist_item = 0x7f040014;
        public static final int _base_dialog = 0x7f040015;
        public static final int _bribery_item = 0x7f040016;
        public static final int _browsers = 0x7f040017;
        public static final int _dialog_common_progress = 0x7f040018;
        public static final int _dialog_input_pwd = 0x7f040019;
        public static final int _dialog_open_rp = 0x7f04001a;
        public static final int _dialog_paytype = 0x7f04001b;
        public static final int _dialog_paytype_balance_item = 0x7f04001c;
        public static final int _dialog_paytype_old_card_item = 0x7f04001d;
        public static final int _dialog_pwd_error = 0x7f04001e;
        public static final int _dialog_red_envelope_invalid = 0x7f04001f;
        public static final int _dialog_select_pay_type = 0x7f040020;
        public static final int _dialog_select_sub_bank = 0x7f040021;
        public static final int _divider = 0x7f040022;
        public static final int _floating_label_text_view = 0x7f040023;
        public static final int _fragment_getdeposit = 0x7f040024;
        public static final int _fragment_red_packet_history = 0x7f040025;
        public static final int _fragment_trade_detail = 0x7f040026;
        public static final int _gridpasswordview = 0x7f040027;
        public static final int _header_receive_rp = 0x7f040028;
        public static final int _header_rp_detail = 0x7f040029;
        public static final int _header_send_rp = 0x7f04002a;
        public static final int _item_add_bank_card = 0x7f04002b;
        public static final int _item_bank_cark_list = 0x7f04002c;
        public static final int _item_list_buttom = 0x7f04002d;
        public static final int _item_new_card = 0x7f04002e;
        public static final int _item_rp_detail = 0x7f04002f;
        public static final int _item_rp_history = 0x7f040030;
        public static final int _item_select_change = 0x7f040031;
        public static final int _item_select_pay_type = 0x7f040032;
        public static final int _item_setting_bank_cark_list = 0x7f040033;
        public static final int _item_trade_history = 0x7f040034;
        public static final int _layout_actionbar = 0x7f040035;
        public static final int _limit_dialog = 0x7f040036;
        public static final int _myedittext = 0x7f040037;
        public static final int _open_packet = 0x7f040038;
        public static final int _pswd_error_dialog = 0x7f040039;
        public static final int _textview = 0x7f04003a;
        public static final int _verification_code_dialog = 0x7f04003b;
        public static final int w_activity_add_card_first = 0x7f040169;
        public static final int w_activity_add_card_second = 0x7f04016a;
        public static final int w_activity_my_rp = 0x7f04016b;
        public static final int w_activity_my_wallet = 0x7f04016c;
        public static final int w_activity_pwd_check = 0x7f04016d;
        public static final int w_activity_recharge = 0x7f04016e;
        public static final int w_activity_secure_setting = 0x7f04016f;
        public static final int w_activity_select_sub_bank = 0x7f040170;
        public static final int w_activity_set_pay_pwd = 0x7f040171;
        public static final int w_activity_support_bank_card = 0x7f040172;
        public static final int w_activity_trade_detail = 0x7f040173;
        public static final int w_activity_trade_history = 0x7f040174;
        public static final int w_activity_update_pwd = 0x7f040175;
        public static final int w_dialog_progress = 0x7f040176;
        public static final int w_divider = 0x7f040177;
        public static final int w_gridpasswordview = 0x7f040178;
        public static final int w_layout_line = 0x7f040179;
        public static final int w_layout_line_959595 = 0x7f04017a;
        public static final int w_layout_titlebar = 0x7f04017b;
        public static final int w_textview = 0x7f04017c;
        public static final int w_title_bar = 0x7f04017d;
    }
    public static final class raw {
        public static final int velnetor = 0x7f080001;
    }
    public static final class string {
        public static final int _bribery_message = 0x7f0901e5;
        public static final int _de_dialog_item_message_delete = 0x7f0901e6;
        public static final int _s_bribery = 0x7f09004b;
        public static final int account_info_title = 0x7f090218;
        public static final int account_net_error = 0x7f090219;
        public static final int add_card_pay = 0x7f09021e;
        public static final int add_card_suc = 0x7f09021f;
        public static final int alipay = 0x7f090229;
        public static final int app_name = 0x7f09002d;
        public static final int bind_card_suss = 0x7f09022c;
        public static final int btn_pay = 0x7f09023f;
        public static final int btn_put = 0x7f090240;
        public static final int card_des = 0x7f090244;
        public static final int card_id_error = 0x7f090245;
        public static final int card_limit = 0x7f090246;
        public static final int card_name_tip = 0x7f090247;
        public static final int card_num_empty = 0x7f090248;
        public static final int card_num_error = 0x7f090249;
        public static final int card_recharge_limit = 0x7f09024a;
        public static final int cardname_card_des = 0x7f09024b;
        public static final int charge = 0x7f090250;
        public static final int charge_tip_dialog = 0x7f090251;
        public static final int continue_recharge = 0x7f0903d9;
        public static final int del_card_des = 0x7f090282;
        public static final int deposit_fee_tip = 0x7f090284;
        public static final int deposit_money = 0x7f090285;
        public static final int deposit_tip = 0x7f090286;
        public static final int forget_pwd = 0x7f090299;
        public static final int get_code = 0x7f0902a5;
        public static final int get_deposit_low = 0x7f0902a6;
        public static final int get_deposit_over = 0x7f0902a7;
        public static final int get_pwd_title = 0x7f0902a8;
        public static final int group_number = 0x7f0902b7;
        public static final int has_grab_rp = 0x7f0902ba;
        public static final int id_card_error = 0x7f0902bd;
        public static final int idcard_tip = 0x7f0902be;
        public static final int input_amount_error = 0x7f0902c0;
        public static final int input_code = 0x7f0902c1;
        public static final int input_code_error = 0x7f0902c2;
        public static final int input_pwd = 0x7f0902c3;
        public static final int input_recharge_amount = 0x7f0902c4;
        public static final int input_verify_code = 0x7f0902c5;
        public static final int input_verify_code_title = 0x7f0902c6;
        public static final int loading = 0x7f0902e5;
        public static final int look_banks = 0x7f0902eb;
        public static final int luck_rp = 0x7f0902ec;
        public static final int my_bank_title = 0x7f0902f7;
        public static final int my_rp_title = 0x7f0902f9;
        public static final int my_wallet_title = 0x7f0902fc;
        public static final int name_error = 0x7f0902fe;
        public static final int name_error_tip = 0x7f0902ff;
        public static final int name_tip = 0x7f090301;
        public static final int net_error = 0x7f090302;
        public static final int net_error_l = 0x7f090303;
        public static final int network_error = 0x7f090304;
        public static final int next_step_tip = 0x7f090316;
        public static final int no_authen = 0x7f090319;
        public static final int no_branch = 0x7f09031a;
        public static final int no_card_bind = 0x7f09031b;
        public static final int no_city = 0x7f09031c;
        public static final int no_input_amount = 0x7f09031d;
        public static final int no_input_branch = 0x7f09031e;
        public static final int no_rp = 0x7f090320;
        public static final int no_sel_branch = 0x7f090321;
        public static final int no_sel_city = 0x7f090322;
        public static final int no_sel_province = 0x7f090323;
        public static final int normal_rp = 0x7f090324;
        public static final int other_rp_has_left = 0x7f09032d;
        public static final int other_rp_no_left = 0x7f09032e;
        public static final int pay_failure = 0x7f09033a;
        public static final int pay_protocol = 0x7f09033b;
        public static final int pay_waiting = 0x7f09033c;
        public static final int phone_hint = 0x7f090346;
        public static final int phone_num_error = 0x7f090347;
        public static final int phone_tip = 0x7f09034e;
        public static final int please_pay = 0x7f090350;
        public static final int pwd_error = 0x7f090361;
        public static final int pwd_not_same = 0x7f090362;
        public static final int re_send = 0x7f090378;
        public static final int re_send_code = 0x7f090379;
        public static final int recharge_fail = 0x7f090380;
        public static final int recharge_money = 0x7f090381;
        public static final int recharge_suc = 0x7f090382;
        public static final int red_envelope_blessing = 0x7f090383;
        public static final int req_code = 0x7f09038b;
        public static final int rp_expire = 0x7f090390;
        public static final int select_bank_card = 0x7f09039b;
        public static final int self_rp_has_left = 0x7f09039e;
        public static final int self_rp_no_left = 0x7f09039f;
        public static final int send_code = 0x7f0903a0;
        public static final int send_code_suc = 0x7f0903a1;
        public static final int set_pwd_error = 0x7f0903a4;
        public static final int set_pwd_suc = 0x7f0903a5;
        public static final int set_pwd_succ = 0x7f0903a6;
        public static final int set_user_info = 0x7f0903a8;
        public static final int sure = 0x7f0903d8;
        public static final int to_buttom = 0x7f0903b9;
        public static final int trade_detail_title = 0x7f0903bc;
        public static final int trade_suc = 0x7f0903bd;
        public static final int unbind_suc = 0x7f0903be;
        public static final int update_pwd = 0x7f0903c5;
        public static final int update_pwd_succ = 0x7f0903c6;
        public static final int update_user_info = 0x7f0903c8;
        public static final int update_userinfo_suc = 0x7f0903c9;
        public static final int user_protocol = 0x7f0903cc;
        public static final int user_protocol_title = 0x7f0903cd;
        public static final int verify_code_empty = 0x7f0903cf;
        public static final int verify_code_error = 0x7f0903d0;
        public static final int verify_code_suss = 0x7f0903d1;
        public static final int waiting = 0x7f0903d4;
        public static final int wallet_title = 0x7f0903d5;
        public static final int who_rp = 0x7f0903d7;
    }
    public static final class style {
        public static final int ActionSheetDialogAnimation = 0x7f0b00a5;
        public static final int ActionSheetDialogStyle = 0x7f0b00a6;
        public static final int AnimBottom = 0x7f0b00a9;
        public static final int AnimTranslucent = 0x7f0b0040;
        public static final int AnimationActivity = 0x7f0b0041;
        public static final int DialogTheme = 0x7f0b00ea;
        public static final int GridPasswordView = 0x7f0b00ec;
        public static final int GridPasswordView_Divider = 0x7f0b00ed;
        public static final int GridPasswordView_EditText = 0x7f0b00ee;
        public static final int GridPasswordView_TextView = 0x7f0b00ef;
        public static final int NavPage = 0x7f0b00f4;
        public static final int commondialog = 0x7f0b01b8;
        public static final int jrmf_dialog = 0x7f0b01bd;
        public static final int mediumCustomProgressBar = 0x7f0b01bf;
        public static final int text_black_12 = 0x7f0b01ce;
        public static final int text_black_16 = 0x7f0b01cf;
        public static final int text_black_28 = 0x7f0b01d0;
        public static final int text_blue_12 = 0x7f0b01d1;
        public static final int text_blue_16 = 0x7f0b01d2;
        public static final int text_gray_12 = 0x7f0b01d3;
        public static final int text_gray_16 = 0x7f0b01d4;
        public static final int text_red_12 = 0x7f0b01d5;
        public static final int text_red_16 = 0x7f0b01d6;
        public static final int text_red_28 = 0x7f0b01d7;
        public static final int text_white_16 = 0x7f0b01d8;
        public static final int text_white_28 = 0x7f0b01d9;
    }
    public static final class styleable {
        public static final int[] ActionBarView = { 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032 };
        /**  Attributes that can be used with a ActionBarView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col width="25%" /> <col /> </colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ActionBarView_bankground com.velnetor.rylib:bankground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionBarView_content com.velnetor.rylib:content}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionBarView_isBackFinish com.velnetor.rylib:isBackFinish}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionBarView_leftIcon com.velnetor.rylib:leftIcon}</code></td><td></td></tr>
           </table>
           @see #ActionBarView_bankground
           @see #ActionBarView_content
           @see #ActionBarView_isBackFinish
           @see #ActionBarView_leftIcon
         */
        public static final int ActionBarView_bankground = 1;
        public static final int ActionBarView_content = 0;
        public static final int ActionBarView_isBackFinish = 2;
        public static final int ActionBarView_leftIcon = 3;
        public static final int[] FloatingLabelTextView = { 0x7f010107, 0x7f010108, 0x7f010109, 0x7f01010a, 0x7f01010b };
        /**  Attributes that can be used with a FloatingLabelTextView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col width="25%" /> <col /> </colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FloatingLabelTextView_allowEmpty com.velnetor.rylib:allowEmpty}</code></td><td></td></tr>
           <tr><td><code>{@link #FloatingLabelTextView_hint com.velnetor.rylib:hint}</code></td><td></td></tr>
           <tr><td><code>{@link #FloatingLabelTextView_textSize com.velnetor.rylib:textSize}</code></td><td></td></tr>
           <tr><td><code>{@link #FloatingLabelTextView_validationMessage com.velnetor.rylib:validationMessage}</code></td><td></td></tr>
           <tr><td><code>{@link #FloatingLabelTextView_validatorType com.velnetor.rylib:validatorType}</code></td><td></td></tr>
           </table>
           @see #FloatingLabelTextView_allowEmpty
           @see #FloatingLabelTextView_hint
           @see #FloatingLabelTextView_textSize
           @see #FloatingLabelTextView_validationMessage
           @see #FloatingLabelTextView_validatorType
         */
        public static final int FloatingLabelTextView_allowEmpty = 2;
        public static final int FloatingLabelTextView_hint = 1;
        public static final int FloatingLabelTextView_textSize = 4;
        public static final int FloatingLabelTextView_validationMessage = 0;
        public static final int FloatingLabelTextView_validatorType = 3;
        public static final int[] Ry_CircleImageView = { 0x7f010163, 0x7f010164, 0x7f010165, 0x7f010166 };
        /**  Attributes that can be used with a Ry_CircleImageView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col width="25%" /> <col /> </colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Ry_CircleImageView_ry_civ_border_color com.velnetor.rylib:ry_civ_border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #Ry_CircleImageView_ry_civ_border_overlay com.velnetor.rylib:ry_civ_border_overlay}</code></td><td></td></tr>
           <tr><td><code>{@link #Ry_CircleImageView_ry_civ_border_width com.velnetor.rylib:ry_civ_border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #Ry_CircleImageView_ry_civ_fill_color com.velnetor.rylib:ry_civ_fill_color}</code></td><td></td></tr>
           </table>
           @see #Ry_CircleImageView_ry_civ_border_color
           @see #Ry_CircleImageView_ry_civ_border_overlay
           @see #Ry_CircleImageView_ry_civ_border_width
           @see #Ry_CircleImageView_ry_civ_fill_color
         */
        public static final int Ry_CircleImageView_ry_civ_border_color = 1;
        public static final int Ry_CircleImageView_ry_civ_border_overlay = 2;
        public static final int Ry_CircleImageView_ry_civ_border_width = 0;
        public static final int Ry_CircleImageView_ry_civ_fill_color = 3;
        public static final int[] W_CircleImageView = { 0x7f01021c, 0x7f01021d, 0x7f01021e, 0x7f01021f };
        /**  Attributes that can be used with a W_CircleImageView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col width="25%" /> <col /> </colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #W_CircleImageView_w_civ_border_color com.velnetor.rylib:w_civ_border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #W_CircleImageView_w_civ_border_overlay com.velnetor.rylib:w_civ_border_overlay}</code></td><td></td></tr>
           <tr><td><code>{@link #W_CircleImageView_w_civ_border_width com.velnetor.rylib:w_civ_border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #W_CircleImageView_w_civ_fill_color com.velnetor.rylib:w_civ_fill_color}</code></td><td></td></tr>
           </table>
           @see #W_CircleImageView_w_civ_border_color
           @see #W_CircleImageView_w_civ_border_overlay
           @see #W_CircleImageView_w_civ_border_width
           @see #W_CircleImageView_w_civ_fill_color
         */
        public static final int W_CircleImageView_w_civ_border_color = 1;
        public static final int W_CircleImageView_w_civ_border_overlay = 2;
        public static final int W_CircleImageView_w_civ_border_width = 0;
        public static final int W_CircleImageView_w_civ_fill_color = 3;
        public static final int[] W_FloatingLabelTextView = { 0x7f010220, 0x7f010221, 0x7f010222, 0x7f010223, 0x7f010224 };
        /**  Attributes that can be used with a W_FloatingLabelTextView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col width="25%" /> <col /> </colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #W_FloatingLabelTextView_w_allowEmpty com.velnetor.rylib:w_allowEmpty}</code></td><td></td></tr>
           <tr><td><code>{@link #W_FloatingLabelTextView_w_hintText com.velnetor.rylib:w_hintText}</code></td><td></td></tr>
           <tr><td><code>{@link #W_FloatingLabelTextView_w_textSize com.velnetor.rylib:w_textSize}</code></td><td></td></tr>
           <tr><td><code>{@link #W_FloatingLabelTextView_w_validationMessage com.velnetor.rylib:w_validationMessage}</code></td><td></td></tr>
           <tr><td><code>{@link #W_FloatingLabelTextView_w_validatorType com.velnetor.rylib:w_validatorType}</code></td><td></td></tr>
           </table>
           @see #W_FloatingLabelTextView_w_allowEmpty
           @see #W_FloatingLabelTextView_w_hintText
           @see #W_FloatingLabelTextView_w_textSize
           @see #W_FloatingLabelTextView_w_validationMessage
           @see #W_FloatingLabelTextView_w_validatorType
         */
        public static final int W_FloatingLabelTextView_w_allowEmpty = 2;
        public static final int W_FloatingLabelTextView_w_hintText = 1;
        public static final int W_FloatingLabelTextView_w_textSize = 4;
        public static final int W_FloatingLabelTextView_w_validationMessage = 0;
        public static final int W_FloatingLabelTextView_w_validatorType = 3;
        public static final int[] W_GridPasswordView = { 0x7f010225, 0x7f010226, 0x7f010227, 0x7f010228, 0x7f010229, 0x7f01022a, 0x7f01022b, 0x7f01022c };
        /**  Attributes that can be used with a W_GridPasswordView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col width="25%" /> <col /> </colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #W_GridPasswordView_w_gpvGridColor com.velnetor.rylib:w_gpvGridColor}</code></td><td></td></tr>
           <tr><td><code>{@link #W_GridPasswordView_w_gpvLineColor com.velnetor.rylib:w_gpvLineColor}</code></td><td></td></tr>
           <tr><td><code>{@link #W_GridPasswordView_w_gpvLineWidth com.velnetor.rylib:w_gpvLineWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #W_GridPasswordView_w_gpvPasswordLength com.velnetor.rylib:w_gpvPasswordLength}</code></td><td></td></tr>
           <tr><td><code>{@link #W_GridPasswordView_w_gpvPasswordTransformation com.velnetor.rylib:w_gpvPasswordTransformation}</code></td><td></td></tr>
           <tr><td><code>{@link #W_GridPasswordView_w_gpvPasswordType com.velnetor.rylib:w_gpvPasswordType}</code></td><td></td></tr>
           <tr><td><code>{@link #W_GridPasswordView_w_gpvTextColor com.velnetor.rylib:w_gpvTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #W_GridPasswordView_w_gpvTextSize com.velnetor.rylib:w_gpvTextSize}</code></td><td></td></tr>
           </table>
           @see #W_GridPasswordView_w_gpvGridColor
           @see #W_GridPasswordView_w_gpvLineColor
           @see #W_GridPasswordView_w_gpvLineWidth
           @see #W_GridPasswordView_w_gpvPasswordLength
           @see #W_GridPasswordView_w_gpvPasswordTransformation
           @see #W_GridPasswordView_w_gpvPasswordType
           @see #W_GridPasswordView_w_gpvTextColor
           @see #W_GridPasswordView_w_gpvTextSize
         */
        public static final int W_GridPasswordView_w_gpvGridColor = 3;
        public static final int W_GridPasswordView_w_gpvLineColor = 2;
        public static final int W_GridPasswordView_w_gpvLineWidth = 4;
        public static final int W_GridPasswordView_w_gpvPasswordLength = 5;
        public static final int W_GridPasswordView_w_gpvPasswordTransformation = 6;
        public static final int W_GridPasswordView_w_gpvPasswordType = 7;
        public static final int W_GridPasswordView_w_gpvTextColor = 0;
        public static final int W_GridPasswordView_w_gpvTextSize = 1;
        public static final int[] W_TitleBar = { 0x7f01022d, 0x7f01022e, 0x7f01022f };
        /**  Attributes that can be used with a W_TitleBar.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col width="25%" /> <col /> </colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #W_TitleBar_w_backgroud com.velnetor.rylib:w_backgroud}</code></td><td></td></tr>
           <tr><td><code>{@link #W_TitleBar_w_title_size com.velnetor.rylib:w_title_size}</code></td><td></td></tr>
           <tr><td><code>{@link #W_TitleBar_w_title_color com.velnetor.rylib:w_title_color}</code></td><td></td></tr>
           </table>
           @see #W_TitleBar_w_backgroud
           @see #W_TitleBar_w_title_size
           @see #W_TitleBar_w_title_color
         */
        public static final int W_TitleBar_w_backgroud = 0;
        public static final int W_TitleBar_w_title_color = 2;
        public static final int W_TitleBar_w_title_size = 1;
        public static final int[] gridPasswordView = { 0x7f010230, 0x7f010231, 0x7f010232, 0x7f010233, 0x7f010234, 0x7f010235, 0x7f010236, 0x7f010237 };
        /**  Attributes that can be used with a gridPasswordView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <col width="25%" /> <col /> </colgroup>
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #gridPasswordView_gpvGridColor com.velnetor.rylib:gpvGridColor}</code></td><td></td></tr>
           <tr><td><code>{@link #gridPasswordView_gpvLineColor com.velnetor.rylib:gpvLineColor}</code></td><td></td></tr>
           <tr><td><code>{@link #gridPasswordView_gpvLineWidth com.velnetor.rylib:gpvLineWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #gridPasswordView_gpvPasswordLength com.velnetor.rylib:gpvPasswordLength}</code></td><td></td></tr>
           <tr><td><code>{@link #gridPasswordView_gpvPasswordTransformation com.velnetor.rylib:gpvPasswordTransformation}</code></td><td></td></tr>
           <tr><td><code>{@link #gridPasswordView_gpvPasswordType com.velnetor.rylib:gpvPasswordType}</code></td><td></td></tr>
           <tr><td><code>{@link #gridPasswordView_gpvTextColor com.velnetor.rylib:gpvTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #gridPasswordView_gpvTextSize com.velnetor.rylib:gpvTextSize}</code></td><td></td></tr>
           </table>
           @see #gridPasswordView_gpvGridColor
           @see #gridPasswordView_gpvLineColor
           @see #gridPasswordView_gpvLineWidth
           @see #gridPasswordView_gpvPasswordLength
           @see #gridPasswordView_gpvPasswordTransformation
           @see #gridPasswordView_gpvPasswordType
           @see #gridPasswordView_gpvTextColor
           @see #gridPasswordView_gpvTextSize
         */
        public static final int gridPasswordView_gpvGridColor = 3;
        public static final int gridPasswordView_gpvLineColor = 2;
        public static final int gridPasswordView_gpvLineWidth = 4;
        public static final int gridPasswordView_gpvPasswordLength = 5;
        public static final int gridPasswordView_gpvPasswordTransformation = 6;
        public static final int gridPasswordView_gpvPasswordType = 7;
        public static final int gridPasswordView_gpvTextColor = 0;
        public static final int gridPasswordView_gpvTextSize = 1;
    }
}
