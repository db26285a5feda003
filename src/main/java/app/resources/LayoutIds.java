/*
 * Holds int constants whose decimal values equal the hex digits in their names. All of them share
 * the high half 0x7F0D and differ only in the low 16 bits. Each is a static final int set from a
 * literal, so it is a compile-time constant: code that reads it gets the number copied in when
 * compiled, and that code must be recompiled if a value here changes. The fields are not in
 * numeric order and the low halves skip many values, so neither a field's place in the file nor a
 * neighbour's value can be used to find an id.
 */
package app.resources;

// Resource ids in the 0x7f0d range, named by their hex value.
public final class LayoutIds {
	/**
	 * 0x7F0D is 32525, and 32525 times 65536 is 2131558400; adding the low half 0x47 (71) gives
	 * 2131558471.
	 */
	public static final int ID_7F0D0047 = 2131558471;
	public static final int ID_7F0D00B9 = 2131558585;
	/**
	 * 0x1D4 (468) is the largest low half in this class, so its largest value is 2131558400 + 468
	 * = 2131558868.
	 */
	public static final int ID_7F0D01D4 = 2131558868;
	/**
	 * Low halves that differ by one give values that differ by one: 0x48 is 2131558472, one more
	 * than ID_7F0D0047.
	 */
	public static final int ID_7F0D0048 = 2131558472;
	public static final int ID_7F0D00BA = 2131558586;
	public static final int ID_7F0D0049 = 2131558473;
	public static final int ID_7F0D00BB = 2131558587;
	public static final int ID_7F0D004B = 2131558475;
	public static final int ID_7F0D00BD = 2131558589;
	public static final int ID_7F0D004E = 2131558478;
	public static final int ID_7F0D00BF = 2131558591;
	public static final int ID_7F0D0050 = 2131558480;
	public static final int ID_7F0D00C0 = 2131558592;
	public static final int ID_7F0D0051 = 2131558481;
	public static final int ID_7F0D00C2 = 2131558594;
	public static final int ID_7F0D0052 = 2131558482;
	public static final int ID_7F0D00C9 = 2131558601;
	public static final int ID_7F0D0053 = 2131558483;
	public static final int ID_7F0D00CA = 2131558602;
	public static final int ID_7F0D0054 = 2131558484;
	public static final int ID_7F0D00CE = 2131558606;
	public static final int ID_7F0D0055 = 2131558485;
	public static final int ID_7F0D0115 = 2131558677;
	public static final int ID_7F0D0058 = 2131558488;
	public static final int ID_7F0D0116 = 2131558678;
	public static final int ID_7F0D0059 = 2131558489;
	public static final int ID_7F0D0117 = 2131558679;
	public static final int ID_7F0D005A = 2131558490;
	public static final int ID_7F0D0121 = 2131558689;
	public static final int ID_7F0D005B = 2131558491;
	public static final int ID_7F0D0122 = 2131558690;
	public static final int ID_7F0D005C = 2131558492;
	public static final int ID_7F0D0123 = 2131558691;
	public static final int ID_7F0D005D = 2131558493;
	public static final int ID_7F0D0124 = 2131558692;
	public static final int ID_7F0D005E = 2131558494;
	public static final int ID_7F0D0148 = 2131558728;
	public static final int ID_7F0D005F = 2131558495;
	public static final int ID_7F0D0149 = 2131558729;
	public static final int ID_7F0D0061 = 2131558497;
	public static final int ID_7F0D016A = 2131558762;
	public static final int ID_7F0D0062 = 2131558498;
	public static final int ID_7F0D016B = 2131558763;
	public static final int ID_7F0D0063 = 2131558499;
	public static final int ID_7F0D0188 = 2131558792;
	public static final int ID_7F0D0064 = 2131558500;
	public static final int ID_7F0D0189 = 2131558793;
	public static final int ID_7F0D0065 = 2131558501;
	public static final int ID_7F0D018B = 2131558795;
	public static final int ID_7F0D0066 = 2131558502;
	public static final int ID_7F0D018C = 2131558796;
	public static final int ID_7F0D0067 = 2131558503;
	public static final int ID_7F0D018D = 2131558797;
	/**
	 * 0x1E (30) is the smallest low half here, giving 2131558430, so every constant in this class
	 * lies between 2131558430 and 2131558868, well below the int maximum of 2147483647.
	 */
	public static final int ID_7F0D001E = 2131558430;
	public static final int ID_7F0D0068 = 2131558504;
	public static final int ID_7F0D0191 = 2131558801;
	public static final int ID_7F0D0020 = 2131558432;
	public static final int ID_7F0D006E = 2131558510;
	public static final int ID_7F0D0192 = 2131558802;
	public static final int ID_7F0D0021 = 2131558433;
	public static final int ID_7F0D006F = 2131558511;
	public static final int ID_7F0D0193 = 2131558803;
	public static final int ID_7F0D0022 = 2131558434;
	public static final int ID_7F0D0082 = 2131558530;
	public static final int ID_7F0D0194 = 2131558804;
	public static final int ID_7F0D0024 = 2131558436;
	public static final int ID_7F0D0083 = 2131558531;
	public static final int ID_7F0D0195 = 2131558805;
	public static final int ID_7F0D0027 = 2131558439;
	public static final int ID_7F0D0085 = 2131558533;
	public static final int ID_7F0D0199 = 2131558809;
	public static final int ID_7F0D0028 = 2131558440;
	public static final int ID_7F0D0087 = 2131558535;
	public static final int ID_7F0D019A = 2131558810;
	public static final int ID_7F0D0029 = 2131558441;
	public static final int ID_7F0D0089 = 2131558537;
	public static final int ID_7F0D01A3 = 2131558819;
	public static final int ID_7F0D002A = 2131558442;
	public static final int ID_7F0D008A = 2131558538;
	public static final int ID_7F0D01A4 = 2131558820;
	public static final int ID_7F0D002D = 2131558445;
	public static final int ID_7F0D008B = 2131558539;
	public static final int ID_7F0D01A5 = 2131558821;
	public static final int ID_7F0D0030 = 2131558448;
	public static final int ID_7F0D008C = 2131558540;
	public static final int ID_7F0D01A6 = 2131558822;
	public static final int ID_7F0D0031 = 2131558449;
	public static final int ID_7F0D008D = 2131558541;
	public static final int ID_7F0D01A7 = 2131558823;
	public static final int ID_7F0D0032 = 2131558450;
	public static final int ID_7F0D008E = 2131558542;
	public static final int ID_7F0D01AB = 2131558827;
	public static final int ID_7F0D0033 = 2131558451;
	public static final int ID_7F0D008F = 2131558543;
	public static final int ID_7F0D01AC = 2131558828;
	public static final int ID_7F0D0035 = 2131558453;
	public static final int ID_7F0D0090 = 2131558544;
	public static final int ID_7F0D01AD = 2131558829;
	public static final int ID_7F0D0036 = 2131558454;
	public static final int ID_7F0D009F = 2131558559;
	public static final int ID_7F0D01AE = 2131558830;
	public static final int ID_7F0D0037 = 2131558455;
	public static final int ID_7F0D00A1 = 2131558561;
	public static final int ID_7F0D01AF = 2131558831;
	public static final int ID_7F0D0038 = 2131558456;
	public static final int ID_7F0D00A3 = 2131558563;
	public static final int ID_7F0D01B0 = 2131558832;
	public static final int ID_7F0D0039 = 2131558457;
	public static final int ID_7F0D00A5 = 2131558565;
	public static final int ID_7F0D01C2 = 2131558850;
	/**
	 * The names jump from 0x39 to 0x3D, so no constant in this class holds 0x3A through 0x3C
	 * (2131558458 to 2131558460).
	 */
	public static final int ID_7F0D003D = 2131558461;
	public static final int ID_7F0D00A8 = 2131558568;
	public static final int ID_7F0D01CB = 2131558859;
	public static final int ID_7F0D0040 = 2131558464;
	public static final int ID_7F0D00A9 = 2131558569;
	public static final int ID_7F0D01CD = 2131558861;
	public static final int ID_7F0D0041 = 2131558465;
	public static final int ID_7F0D00AA = 2131558570;
	public static final int ID_7F0D01CE = 2131558862;
	public static final int ID_7F0D0042 = 2131558466;
	public static final int ID_7F0D00AB = 2131558571;
	public static final int ID_7F0D01CF = 2131558863;
	public static final int ID_7F0D0043 = 2131558467;
	public static final int ID_7F0D00B2 = 2131558578;
	public static final int ID_7F0D01D1 = 2131558865;
	public static final int ID_7F0D0044 = 2131558468;
	public static final int ID_7F0D00B3 = 2131558579;
	public static final int ID_7F0D01D2 = 2131558866;
	public static final int ID_7F0D0045 = 2131558469;
	public static final int ID_7F0D00B4 = 2131558580;
	/**
	 * 0x1D3 is 467, giving 2131558867, one below the largest value, held by ID_7F0D01D4.
	 */
	public static final int ID_7F0D01D3 = 2131558867;

	// push SDK
	public static final int EXPANDABLE = R.layout.push_expandable;

	// lecture: VideoActivity
	public static final int activity_video = R.layout.activity_video;
	public static final int dialog_confirm_delete = R.layout.dialog_confirm_delete;
	public static final int dialog_blocking_message = R.layout.dialog_blocking_message;
}
