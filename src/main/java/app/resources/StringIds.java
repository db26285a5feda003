/*
 * Holds int constants whose decimal values equal the hex in their names, all with the high half
 * 0x7F12 and a low half from 0x000 to 0x3F2. Because they are static final ints set from literals,
 * they are compile-time constants: they are copied into any code that reads them and can serve as
 * case labels in a switch. The lines interleave several separate ascending runs of low halves,
 * mostly in groups of six, so the file is not sorted and a value has to be found by its name, not
 * by its position.
 */
package app.resources;

// Resource ids in the 0x7f12 range, named by their hex value.
public final class StringIds {
	/**
	 * 0x7F12 times 65536 is 2131886080, and adding 0x67 (103) gives 2131886183; every constant in
	 * this class is 2131886080 plus its low half.
	 */
	public static final int ID_7F120067 = 2131886183;
	public static final int ID_7F120121 = 2131886369;
	public static final int ID_7F120248 = 2131886664;
	public static final int ID_7F1202E2 = 2131886818;
	public static final int ID_7F12035B = 2131886939;
	/**
	 * 0x3D5 is 981, so 2131886080 + 981 = 2131887061; this closes the first group of six, and each
	 * member of the group belongs to a different ascending run.
	 */
	public static final int ID_7F1203D5 = 2131887061;
	/**
	 * Each run carries on in the next group: the run holding ID_7F120067 continues here with 0x68,
	 * exactly one higher, at 2131886184.
	 */
	public static final int ID_7F120068 = 2131886184;
	public static final int ID_7F120122 = 2131886370;
	/**
	 * Runs skip values: 0x248 is followed by 0x24A, so no constant in this class holds 0x249
	 * (2131886665).
	 */
	public static final int ID_7F12024A = 2131886666;
	public static final int ID_7F1202E9 = 2131886825;
	public static final int ID_7F12035F = 2131886943;
	public static final int ID_7F1203D6 = 2131887062;
	public static final int ID_7F120070 = 2131886192;
	public static final int ID_7F120123 = 2131886371;
	public static final int ID_7F12024B = 2131886667;
	public static final int ID_7F1202EA = 2131886826;
	public static final int ID_7F120361 = 2131886945;
	public static final int ID_7F1203D7 = 2131887063;
	public static final int ID_7F120075 = 2131886197;
	public static final int ID_7F120124 = 2131886372;
	public static final int ID_7F12024C = 2131886668;
	public static final int ID_7F1202EB = 2131886827;
	public static final int ID_7F120362 = 2131886946;
	public static final int ID_7F1203D8 = 2131887064;
	public static final int ID_7F12007C = 2131886204;
	public static final int ID_7F120126 = 2131886374;
	public static final int ID_7F12024D = 2131886669;
	public static final int ID_7F1202EC = 2131886828;
	public static final int ID_7F120363 = 2131886947;
	public static final int ID_7F1203D9 = 2131887065;
	public static final int ID_7F12007E = 2131886206;
	public static final int ID_7F120128 = 2131886376;
	public static final int ID_7F12024E = 2131886670;
	public static final int ID_7F1202ED = 2131886829;
	public static final int ID_7F120365 = 2131886949;
	public static final int ID_7F1203DA = 2131887066;
	public static final int ID_7F12007F = 2131886207;
	public static final int ID_7F12012A = 2131886378;
	public static final int ID_7F12024F = 2131886671;
	public static final int ID_7F1202F1 = 2131886833;
	public static final int ID_7F120366 = 2131886950;
	public static final int ID_7F1203DB = 2131887067;
	public static final int ID_7F120080 = 2131886208;
	public static final int ID_7F12012D = 2131886381;
	public static final int ID_7F120252 = 2131886674;
	public static final int ID_7F1202F2 = 2131886834;
	public static final int ID_7F12036A = 2131886954;
	public static final int ID_7F1203DD = 2131887069;
	public static final int ID_7F120084 = 2131886212;
	public static final int ID_7F120131 = 2131886385;
	public static final int ID_7F120253 = 2131886675;
	public static final int ID_7F1202F6 = 2131886838;
	public static final int ID_7F12036B = 2131886955;
	public static final int ID_7F1203DE = 2131887070;
	public static final int ID_7F1200A6 = 2131886246;
	public static final int ID_7F120132 = 2131886386;
	public static final int ID_7F120254 = 2131886676;
	public static final int ID_7F1202F9 = 2131886841;
	public static final int ID_7F12036C = 2131886956;
	public static final int ID_7F1203DF = 2131887071;
	public static final int ID_7F1200A7 = 2131886247;
	public static final int ID_7F120133 = 2131886387;
	public static final int ID_7F120255 = 2131886677;
	public static final int ID_7F1202FA = 2131886842;
	public static final int ID_7F12036D = 2131886957;
	public static final int ID_7F1203E5 = 2131887077;
	public static final int ID_7F1200A8 = 2131886248;
	public static final int ID_7F120134 = 2131886388;
	public static final int ID_7F120256 = 2131886678;
	public static final int ID_7F120302 = 2131886850;
	public static final int ID_7F12037B = 2131886971;
	public static final int ID_7F1203E8 = 2131887080;
	public static final int ID_7F1200AA = 2131886250;
	public static final int ID_7F120135 = 2131886389;
	public static final int ID_7F120257 = 2131886679;
	public static final int ID_7F120303 = 2131886851;
	public static final int ID_7F12037D = 2131886973;
	public static final int ID_7F1203E9 = 2131887081;
	public static final int ID_7F1200AE = 2131886254;
	public static final int ID_7F120136 = 2131886390;
	public static final int ID_7F120258 = 2131886680;
	public static final int ID_7F120307 = 2131886855;
	public static final int ID_7F12037E = 2131886974;
	public static final int ID_7F1203EB = 2131887083;
	public static final int ID_7F1200B0 = 2131886256;
	public static final int ID_7F120137 = 2131886391;
	public static final int ID_7F12025E = 2131886686;
	public static final int ID_7F120314 = 2131886868;
	public static final int ID_7F12037F = 2131886975;
	public static final int ID_7F1203EC = 2131887084;
	public static final int ID_7F1200B6 = 2131886262;
	public static final int ID_7F120172 = 2131886450;
	public static final int ID_7F12025F = 2131886687;
	public static final int ID_7F120315 = 2131886869;
	public static final int ID_7F120381 = 2131886977;
	public static final int ID_7F1203EE = 2131887086;
	public static final int ID_7F1200BC = 2131886268;
	public static final int ID_7F120179 = 2131886457;
	public static final int ID_7F120265 = 2131886693;
	public static final int ID_7F120318 = 2131886872;
	public static final int ID_7F12038B = 2131886987;
	public static final int ID_7F1203EF = 2131887087;
	public static final int ID_7F1200D1 = 2131886289;
	public static final int ID_7F12017B = 2131886459;
	public static final int ID_7F120266 = 2131886694;
	public static final int ID_7F120319 = 2131886873;
	public static final int ID_7F12038C = 2131886988;
	public static final int ID_7F1203F0 = 2131887088;
	public static final int ID_7F1200D3 = 2131886291;
	public static final int ID_7F12017D = 2131886461;
	public static final int ID_7F120267 = 2131886695;
	public static final int ID_7F12031A = 2131886874;
	public static final int ID_7F12038D = 2131886989;
	/**
	 * 0x3F2 (1010) is the largest low half in this class, which makes 2131887090 its largest
	 * value, still below the int maximum of 2147483647.
	 */
	public static final int ID_7F1203F2 = 2131887090;
	/**
	 * From this line the groups hold five constants, because the run that ends with ID_7F1203F2
	 * has no further entries.
	 */
	public static final int ID_7F1200D5 = 2131886293;
	public static final int ID_7F12017E = 2131886462;
	public static final int ID_7F120268 = 2131886696;
	public static final int ID_7F12031B = 2131886875;
	public static final int ID_7F12038E = 2131886990;
	public static final int ID_7F1200D8 = 2131886296;
	public static final int ID_7F12017F = 2131886463;
	public static final int ID_7F120269 = 2131886697;
	public static final int ID_7F12031C = 2131886876;
	public static final int ID_7F12038F = 2131886991;
	public static final int ID_7F1200DF = 2131886303;
	public static final int ID_7F120180 = 2131886464;
	public static final int ID_7F12026D = 2131886701;
	public static final int ID_7F12031D = 2131886877;
	public static final int ID_7F120393 = 2131886995;
	public static final int ID_7F1200E0 = 2131886304;
	public static final int ID_7F120187 = 2131886471;
	public static final int ID_7F120271 = 2131886705;
	public static final int ID_7F12031E = 2131886878;
	public static final int ID_7F120394 = 2131886996;
	public static final int ID_7F1200E1 = 2131886305;
	public static final int ID_7F120188 = 2131886472;
	public static final int ID_7F120272 = 2131886706;
	public static final int ID_7F12031F = 2131886879;
	public static final int ID_7F120395 = 2131886997;
	public static final int ID_7F1200E2 = 2131886306;
	public static final int ID_7F120189 = 2131886473;
	public static final int ID_7F120276 = 2131886710;
	public static final int ID_7F120320 = 2131886880;
	public static final int ID_7F120397 = 2131886999;
	public static final int ID_7F1200E5 = 2131886309;
	public static final int ID_7F12018B = 2131886475;
	public static final int ID_7F120277 = 2131886711;
	public static final int ID_7F120321 = 2131886881;
	public static final int ID_7F12039D = 2131887005;
	/**
	 * 0 is the smallest low half, so this constant equals the base 2131886080 exactly; it begins a
	 * run of small values that takes one slot in each group from here on, bringing the groups back
	 * to six.
	 */
	public static final int ID_7F120000 = 2131886080;
	public static final int ID_7F1200E6 = 2131886310;
	public static final int ID_7F12018D = 2131886477;
	public static final int ID_7F120278 = 2131886712;
	public static final int ID_7F120322 = 2131886882;
	public static final int ID_7F12039F = 2131887007;
	/**
	 * 0x001 has no constant here; this run jumps from ID_7F120000 straight to 0x002, which is
	 * 2131886082.
	 */
	public static final int ID_7F120002 = 2131886082;
	public static final int ID_7F1200E7 = 2131886311;
	/**
	 * In this run 0x18D (2131886477) is followed by 0x228 (2131886632), a gap of 155 low halves
	 * with no constant anywhere in the class.
	 */
	public static final int ID_7F120228 = 2131886632;
	public static final int ID_7F12027B = 2131886715;
	public static final int ID_7F120323 = 2131886883;
	public static final int ID_7F1203A1 = 2131887009;
	public static final int ID_7F120003 = 2131886083;
	public static final int ID_7F1200EA = 2131886314;
	public static final int ID_7F120229 = 2131886633;
	public static final int ID_7F12027E = 2131886718;
	public static final int ID_7F120324 = 2131886884;
	public static final int ID_7F1203A8 = 2131887016;
	public static final int ID_7F120004 = 2131886084;
	public static final int ID_7F1200EB = 2131886315;
	public static final int ID_7F12022A = 2131886634;
	public static final int ID_7F12027F = 2131886719;
	public static final int ID_7F120325 = 2131886885;
	public static final int ID_7F1203A9 = 2131887017;
	public static final int ID_7F120005 = 2131886085;
	public static final int ID_7F1200ED = 2131886317;
	public static final int ID_7F12022B = 2131886635;
	public static final int ID_7F120281 = 2131886721;
	public static final int ID_7F120326 = 2131886886;
	public static final int ID_7F1203AA = 2131887018;
	public static final int ID_7F120008 = 2131886088;
	public static final int ID_7F1200F1 = 2131886321;
	public static final int ID_7F12022C = 2131886636;
	public static final int ID_7F120284 = 2131886724;
	public static final int ID_7F120328 = 2131886888;
	public static final int ID_7F1203AB = 2131887019;
	public static final int ID_7F12000E = 2131886094;
	public static final int ID_7F1200F6 = 2131886326;
	public static final int ID_7F12022D = 2131886637;
	public static final int ID_7F120285 = 2131886725;
	public static final int ID_7F120329 = 2131886889;
	public static final int ID_7F1203AC = 2131887020;
	public static final int ID_7F120011 = 2131886097;
	public static final int ID_7F120100 = 2131886336;
	public static final int ID_7F12022E = 2131886638;
	public static final int ID_7F120286 = 2131886726;
	public static final int ID_7F12032B = 2131886891;
	public static final int ID_7F1203B5 = 2131887029;
	public static final int ID_7F120012 = 2131886098;
	public static final int ID_7F120107 = 2131886343;
	public static final int ID_7F120230 = 2131886640;
	public static final int ID_7F120287 = 2131886727;
	public static final int ID_7F12032C = 2131886892;
	public static final int ID_7F1203B6 = 2131887030;
	public static final int ID_7F120013 = 2131886099;
	public static final int ID_7F120108 = 2131886344;
	public static final int ID_7F120231 = 2131886641;
	public static final int ID_7F120288 = 2131886728;
	public static final int ID_7F120334 = 2131886900;
	public static final int ID_7F1203B8 = 2131887032;
	public static final int ID_7F120014 = 2131886100;
	public static final int ID_7F120109 = 2131886345;
	public static final int ID_7F120232 = 2131886642;
	public static final int ID_7F120289 = 2131886729;
	public static final int ID_7F120335 = 2131886901;
	public static final int ID_7F1203B9 = 2131887033;
	/**
	 * 0x30 is 48, giving 2131886128; the run jumps here from 0x14, so 0x15 through 0x2F have no
	 * constants.
	 */
	public static final int ID_7F120030 = 2131886128;
	public static final int ID_7F12010A = 2131886346;
	public static final int ID_7F120233 = 2131886643;
	public static final int ID_7F12028D = 2131886733;
	public static final int ID_7F120336 = 2131886902;
	public static final int ID_7F1203BA = 2131887034;
	public static final int ID_7F120038 = 2131886136;
	public static final int ID_7F12010B = 2131886347;
	public static final int ID_7F120234 = 2131886644;
	public static final int ID_7F12028E = 2131886734;
	public static final int ID_7F120337 = 2131886903;
	public static final int ID_7F1203BD = 2131887037;
	public static final int ID_7F120039 = 2131886137;
	public static final int ID_7F12010D = 2131886349;
	public static final int ID_7F120236 = 2131886646;
	public static final int ID_7F12028F = 2131886735;
	public static final int ID_7F12033C = 2131886908;
	public static final int ID_7F1203BF = 2131887039;
	public static final int ID_7F12003D = 2131886141;
	public static final int ID_7F12010F = 2131886351;
	public static final int ID_7F120239 = 2131886649;
	public static final int ID_7F120291 = 2131886737;
	public static final int ID_7F12033E = 2131886910;
	public static final int ID_7F1203C0 = 2131887040;
	public static final int ID_7F120048 = 2131886152;
	public static final int ID_7F120110 = 2131886352;
	public static final int ID_7F12023A = 2131886650;
	public static final int ID_7F120292 = 2131886738;
	public static final int ID_7F120348 = 2131886920;
	public static final int ID_7F1203C1 = 2131887041;
	public static final int ID_7F120049 = 2131886153;
	public static final int ID_7F120111 = 2131886353;
	public static final int ID_7F12023B = 2131886651;
	public static final int ID_7F120293 = 2131886739;
	public static final int ID_7F120349 = 2131886921;
	public static final int ID_7F1203C3 = 2131887043;
	public static final int ID_7F12004A = 2131886154;
	public static final int ID_7F120112 = 2131886354;
	public static final int ID_7F12023C = 2131886652;
	/**
	 * 0x2A8 is 680, giving 2131886760; the run jumps here from 0x293 (2131886739), and no constant
	 * in this class lies between those two values.
	 */
	public static final int ID_7F1202A8 = 2131886760;
	public static final int ID_7F12034C = 2131886924;
	public static final int ID_7F1203C4 = 2131887044;
	public static final int ID_7F12004B = 2131886155;
	public static final int ID_7F120114 = 2131886356;
	public static final int ID_7F12023D = 2131886653;
	public static final int ID_7F1202B3 = 2131886771;
	public static final int ID_7F12034E = 2131886926;
	public static final int ID_7F1203C6 = 2131887046;
	public static final int ID_7F120056 = 2131886166;
	public static final int ID_7F120115 = 2131886357;
	public static final int ID_7F12023F = 2131886655;
	public static final int ID_7F1202B4 = 2131886772;
	public static final int ID_7F12034F = 2131886927;
	public static final int ID_7F1203C7 = 2131887047;
	public static final int ID_7F12005A = 2131886170;
	public static final int ID_7F120116 = 2131886358;
	public static final int ID_7F120240 = 2131886656;
	public static final int ID_7F1202DA = 2131886810;
	public static final int ID_7F120350 = 2131886928;
	public static final int ID_7F1203C8 = 2131887048;
	public static final int ID_7F12005E = 2131886174;
	public static final int ID_7F12011A = 2131886362;
	public static final int ID_7F120243 = 2131886659;
	public static final int ID_7F1202DC = 2131886812;
	public static final int ID_7F120351 = 2131886929;
	public static final int ID_7F1203CD = 2131887053;
	public static final int ID_7F12005F = 2131886175;
	public static final int ID_7F12011B = 2131886363;
	public static final int ID_7F120244 = 2131886660;
	public static final int ID_7F1202DD = 2131886813;
	public static final int ID_7F120354 = 2131886932;
	public static final int ID_7F1203D1 = 2131887057;
	public static final int ID_7F120064 = 2131886180;
	public static final int ID_7F12011D = 2131886365;
	public static final int ID_7F120245 = 2131886661;
	public static final int ID_7F1202DE = 2131886814;
	public static final int ID_7F120357 = 2131886935;
	public static final int ID_7F1203D2 = 2131887058;
	public static final int ID_7F120065 = 2131886181;
	public static final int ID_7F12011F = 2131886367;
	public static final int ID_7F120246 = 2131886662;
	public static final int ID_7F1202E0 = 2131886816;
	public static final int ID_7F120358 = 2131886936;
	public static final int ID_7F1203D3 = 2131887059;
	/**
	 * The runs wrap around the class: the low halves of this group, 0x66, 0x120, 0x247, 0x2E1 and
	 * 0x3D4, are each one below the first group's 0x67, 0x121, 0x248, 0x2E2 and 0x3D5. Each of
	 * those runs is therefore split between the end and the start of the file.
	 */
	public static final int ID_7F120066 = 2131886182;
	public static final int ID_7F120120 = 2131886368;
	public static final int ID_7F120247 = 2131886663;
	public static final int ID_7F1202E1 = 2131886817;
	/**
	 * 0x359 is 857, giving 2131886937; its run continues at ID_7F12035B in the first group, so
	 * 0x35A has no constant here.
	 */
	public static final int ID_7F120359 = 2131886937;
	public static final int ID_7F1203D4 = 2131887060;

	// lecture: VideoActivity
	public static final int loading = R.string.loading;
	public static final int bookmark_prompt = R.string.bookmark_prompt;
	public static final int bookmark_action = R.string.bookmark_action;
	public static final int bookmark_added = R.string.bookmark_added;
	public static final int note_added = R.string.note_added;
	public static final int question_added = R.string.question_added;
	public static final int delete_download_confirm = R.string.delete_download_confirm;
	public static final int tab_slides = R.string.tab_slides;
	public static final int tab_comments = R.string.tab_comments;
	public static final int tab_questions = R.string.tab_questions;
	public static final int tab_topics = R.string.tab_topics;
	public static final int tab_backpack = R.string.tab_backpack;
	public static final int tab_notes = R.string.tab_notes;
	public static final int unable_to_connect = R.string.unable_to_connect;
	public static final int player_state_error = R.string.player_state_error;
	public static final int playback_failed = R.string.playback_failed;
	public static final int video_unavailable = R.string.video_unavailable;
	public static final int video_unavailable_detail = R.string.video_unavailable_detail;
	public static final int local_access_denied = R.string.local_access_denied;
	public static final int local_access_denied_detail = R.string.local_access_denied_detail;
	public static final int cloud_access_denied = R.string.cloud_access_denied;
	public static final int cloud_access_denied_detail = R.string.cloud_access_denied_detail;
	public static final int access_error = R.string.access_error;
	public static final int access_error_detail = R.string.access_error_detail;
	public static final int static_ip_only = R.string.static_ip_only;
	public static final int playback_error = R.string.playback_error;
	public static final int max_views_consumed = R.string.max_views_consumed;
	public static final int unauthorized = R.string.unauthorized;
	public static final int unauthorized_self_enrolled = R.string.unauthorized_self_enrolled;
	public static final int offline_data = R.string.offline_data;
	public static final int download_unavailable = R.string.download_unavailable;
	public static final int preparing_download = R.string.preparing_download;
	public static final int download_failed = R.string.download_failed;
	public static final int choose_storage = R.string.choose_storage;
	public static final int label_sdk = R.string.label_sdk;
	public static final int label_model = R.string.label_model;
	public static final int label_device = R.string.label_device;
	public static final int label_app_version = R.string.label_app_version;
	public static final int label_url = R.string.label_url;
	public static final int url_playback_report = R.string.url_playback_report;
	public static final int url_video_topic = R.string.url_video_topic;
	public static final int url_plan_topic = R.string.url_plan_topic;
	public static final int url_rating = R.string.url_rating;
	public static final int url_slide_path = R.string.url_slide_path;
}
