/*
 * Holds 428 int ids in public static final fields, grouped by a letter and a digit suffix, all
 * assigned exactly once in the static initializer when the class is first initialized. The class
 * has no methods, so other code only reads the fields. Each capital-letter group has a base plus
 * suffixes 0 to 6, small-letter groups a to l have a base plus 0 to 7, and m to z have a base plus
 * 0 to 6. Every value is distinct, and sorted together they run from resIdSmallA at 2131361793 up
 * to resIdSmallL7 at 2131366971.
 */
package app.resources;

// Raw view resource ids.
public final class ResourceIds {
	
	/**
	 * The fields have no initializers, so they are blank finals, not constant variables. Callers
	 * read each value at run time after this class initializes, and a changed value here needs no
	 * recompile of callers. It also means the fields cannot be used as switch case labels or
	 * annotation element values.
	 */
	public static final int resIdA, resIdA0, resIdA1, resIdA2, resIdA3, resIdA4, resIdA5, resIdA6;
	/**
	 * Within each row the values rise with the suffix; for the B group they climb from 2131361938
	 * at the base to 2131366071 at suffix 6.
	 */
	public static final int resIdB, resIdB0, resIdB1, resIdB2, resIdB3, resIdB4, resIdB5, resIdB6;
	/**
	 * Down one column the values rise from A to Z, so resIdC0 (2131362617) sits above resIdB0
	 * (2131362615) and below resIdD0 (2131362618).
	 */
	public static final int resIdC, resIdC0, resIdC1, resIdC2, resIdC3, resIdC4, resIdC5, resIdC6;
	public static final int resIdD, resIdD0, resIdD1, resIdD2, resIdD3, resIdD4, resIdD5, resIdD6;
	public static final int resIdE, resIdE0, resIdE1, resIdE2, resIdE3, resIdE4, resIdE5, resIdE6;
	public static final int resIdF, resIdF0, resIdF1, resIdF2, resIdF3, resIdF4, resIdF5, resIdF6;
	public static final int resIdG, resIdG0, resIdG1, resIdG2, resIdG3, resIdG4, resIdG5, resIdG6;
	public static final int resIdH, resIdH0, resIdH1, resIdH2, resIdH3, resIdH4, resIdH5, resIdH6;
	public static final int resIdI, resIdI0, resIdI1, resIdI2, resIdI3, resIdI4, resIdI5, resIdI6;
	public static final int resIdJ, resIdJ0, resIdJ1, resIdJ2, resIdJ3, resIdJ4, resIdJ5, resIdJ6;
	public static final int resIdK, resIdK0, resIdK1, resIdK2, resIdK3, resIdK4, resIdK5, resIdK6;
	public static final int resIdL, resIdL0, resIdL1, resIdL2, resIdL3, resIdL4, resIdL5, resIdL6;
	public static final int resIdM, resIdM0, resIdM1, resIdM2, resIdM3, resIdM4, resIdM5, resIdM6;
	public static final int resIdN, resIdN0, resIdN1, resIdN2, resIdN3, resIdN4, resIdN5, resIdN6;
	public static final int resIdO, resIdO0, resIdO1, resIdO2, resIdO3, resIdO4, resIdO5, resIdO6;
	public static final int resIdP, resIdP0, resIdP1, resIdP2, resIdP3, resIdP4, resIdP5, resIdP6;
	public static final int resIdQ, resIdQ0, resIdQ1, resIdQ2, resIdQ3, resIdQ4, resIdQ5, resIdQ6;
	public static final int resIdR, resIdR0, resIdR1, resIdR2, resIdR3, resIdR4, resIdR5, resIdR6;
	public static final int resIdS, resIdS0, resIdS1, resIdS2, resIdS3, resIdS4, resIdS5, resIdS6;
	public static final int resIdT, resIdT0, resIdT1, resIdT2, resIdT3, resIdT4, resIdT5, resIdT6;
	public static final int resIdU, resIdU0, resIdU1, resIdU2, resIdU3, resIdU4, resIdU5, resIdU6;
	public static final int resIdV, resIdV0, resIdV1, resIdV2, resIdV3, resIdV4, resIdV5, resIdV6;
	public static final int resIdW, resIdW0, resIdW1, resIdW2, resIdW3, resIdW4, resIdW5, resIdW6;
	public static final int resIdX, resIdX0, resIdX1, resIdX2, resIdX3, resIdX4, resIdX5, resIdX6;
	public static final int resIdY, resIdY0, resIdY1, resIdY2, resIdY3, resIdY4, resIdY5, resIdY6;
	/**
	 * resIdZ6 at 2131366863 is the largest capital-letter value; only the small-letter suffix 7
	 * fields are higher.
	 */
	public static final int resIdZ, resIdZ0, resIdZ1, resIdZ2, resIdZ3, resIdZ4, resIdZ5, resIdZ6;

	/**
	 * Groups a to l each have a suffix 7 field, giving nine fields per group instead of eight.
	 */
	public static final int resIdSmallA, resIdSmallA0, resIdSmallA1, resIdSmallA2, resIdSmallA3,
    resIdSmallA4, resIdSmallA5, resIdSmallA6, resIdSmallA7;

	public static final int resIdSmallB, resIdSmallB0, resIdSmallB1, resIdSmallB2, resIdSmallB3,
    resIdSmallB4, resIdSmallB5, resIdSmallB6, resIdSmallB7;

	public static final int resIdSmallC, resIdSmallC0, resIdSmallC1, resIdSmallC2, resIdSmallC3,
    resIdSmallC4, resIdSmallC5, resIdSmallC6, resIdSmallC7;

	public static final int resIdSmallD, resIdSmallD0, resIdSmallD1, resIdSmallD2, resIdSmallD3,
    resIdSmallD4, resIdSmallD5, resIdSmallD6, resIdSmallD7;

	public static final int resIdSmallE, resIdSmallE0, resIdSmallE1, resIdSmallE2, resIdSmallE3,
    resIdSmallE4, resIdSmallE5, resIdSmallE6, resIdSmallE7;

	public static final int resIdSmallF, resIdSmallF0, resIdSmallF1, resIdSmallF2, resIdSmallF3,
    resIdSmallF4, resIdSmallF5, resIdSmallF6, resIdSmallF7;

    public static final int resIdSmallG, resIdSmallG0, resIdSmallG1, resIdSmallG2, resIdSmallG3,
    resIdSmallG4, resIdSmallG5, resIdSmallG6, resIdSmallG7;

	public static final int resIdSmallH, resIdSmallH0, resIdSmallH1, resIdSmallH2, resIdSmallH3,
    resIdSmallH4, resIdSmallH5, resIdSmallH6, resIdSmallH7;

	public static final int resIdSmallI, resIdSmallI0, resIdSmallI1, resIdSmallI2, resIdSmallI3,
    resIdSmallI4, resIdSmallI5, resIdSmallI6, resIdSmallI7;

	public static final int resIdSmallJ, resIdSmallJ0, resIdSmallJ1, resIdSmallJ2, resIdSmallJ3,
    resIdSmallJ4, resIdSmallJ5, resIdSmallJ6, resIdSmallJ7;

	public static final int resIdSmallK, resIdSmallK0, resIdSmallK1, resIdSmallK2, resIdSmallK3,
    resIdSmallK4, resIdSmallK5, resIdSmallK6, resIdSmallK7;

	public static final int resIdSmallL, resIdSmallL0, resIdSmallL1, resIdSmallL2, resIdSmallL3,
    resIdSmallL4, resIdSmallL5, resIdSmallL6, resIdSmallL7;

	/**
	 * From m onward the small-letter groups stop at suffix 6, so resIdSmallM7 through resIdSmallZ7
	 * do not exist. Any code that walks the small groups over suffixes 0 to 7 has to treat these
	 * fourteen groups separately.
	 */
	public static final int resIdSmallM, resIdSmallM0, resIdSmallM1, resIdSmallM2, resIdSmallM3,
    resIdSmallM4, resIdSmallM5, resIdSmallM6;

	public static final int resIdSmallN, resIdSmallN0, resIdSmallN1, resIdSmallN2, resIdSmallN3,
    resIdSmallN4, resIdSmallN5, resIdSmallN6;

	public static final int resIdSmallO, resIdSmallO0, resIdSmallO1, resIdSmallO2, resIdSmallO3,
    resIdSmallO4, resIdSmallO5, resIdSmallO6;

	public static final int resIdSmallP, resIdSmallP0, resIdSmallP1, resIdSmallP2, resIdSmallP3,
    resIdSmallP4, resIdSmallP5, resIdSmallP6;

	public static final int resIdSmallQ, resIdSmallQ0, resIdSmallQ1, resIdSmallQ2, resIdSmallQ3,
    resIdSmallQ4, resIdSmallQ5, resIdSmallQ6;

	public static final int resIdSmallR, resIdSmallR0, resIdSmallR1, resIdSmallR2, resIdSmallR3,
    resIdSmallR4, resIdSmallR5, resIdSmallR6;

	public static final int resIdSmallS, resIdSmallS0, resIdSmallS1, resIdSmallS2, resIdSmallS3,
    resIdSmallS4, resIdSmallS5, resIdSmallS6;

	public static final int resIdSmallT, resIdSmallT0, resIdSmallT1, resIdSmallT2, resIdSmallT3,
    resIdSmallT4, resIdSmallT5, resIdSmallT6;

	public static final int resIdSmallU, resIdSmallU0, resIdSmallU1, resIdSmallU2, resIdSmallU3,
    resIdSmallU4, resIdSmallU5, resIdSmallU6;

	public static final int resIdSmallV, resIdSmallV0, resIdSmallV1, resIdSmallV2, resIdSmallV3,
    resIdSmallV4, resIdSmallV5, resIdSmallV6;

	public static final int resIdSmallW, resIdSmallW0, resIdSmallW1, resIdSmallW2, resIdSmallW3,
    resIdSmallW4, resIdSmallW5, resIdSmallW6;

	public static final int resIdSmallX, resIdSmallX0, resIdSmallX1, resIdSmallX2, resIdSmallX3,
    resIdSmallX4, resIdSmallX5, resIdSmallX6;

	public static final int resIdSmallY, resIdSmallY0, resIdSmallY1, resIdSmallY2, resIdSmallY3,
    resIdSmallY4, resIdSmallY5, resIdSmallY6;

	/**
	 * Every field declared above must get exactly one assignment in the static block below. A
	 * missing or repeated assignment to a blank final is a compile error.
	 */
	public static final int resIdSmallZ, resIdSmallZ0, resIdSmallZ1, resIdSmallZ2, resIdSmallZ3,
    resIdSmallZ4, resIdSmallZ5, resIdSmallZ6;

	static {
		// The assignments run once, in textual order, during class initialization. Another class
		// that reads one of these fields first triggers that initialization, so it sees the
		// assigned value rather than the default zero.
		resIdA = 2131361936;
		resIdA0 = 2131362597;
		resIdA1 = 2131362984;
		resIdA2 = 2131363918;
		resIdA3 = 2131364492;
		resIdA4 = 2131365372;
		resIdA5 = 2131365709;
		resIdA6 = 2131366070;

		// resIdB is only 2 above resIdA (2131361938 against 2131361936), and the spacing between
		// fields is uneven. Code must therefore read each field by name and not compute one id by
		// adding an offset to another.
		resIdB = 2131361938;
		resIdB0 = 2131362615;
		resIdB1 = 2131362987;
		resIdB2 = 2131363919;
		resIdB3 = 2131364493;
		resIdB4 = 2131365373;
		resIdB5 = 2131365729;
		resIdB6 = 2131366071;

		resIdC = 2131361939;
		resIdC0 = 2131362617;
		resIdC1 = 2131362988;
		resIdC2 = 2131363920;
		resIdC3 = 2131364495;
		resIdC4 = 2131365374;
		resIdC5 = 2131365730;
		resIdC6 = 2131366072;

		resIdD = 2131361948;
		resIdD0 = 2131362618;
		resIdD1 = 2131362989;
		resIdD2 = 2131363923;
		resIdD3 = 2131364501;
		resIdD4 = 2131365375;
		resIdD5 = 2131365731;
		// resIdD6 is 710 above resIdC6 (2131366782 against 2131366072), the widest step in the
		// capital suffix 6 column, another case where neighbouring fields are not a fixed distance
		// apart.
		resIdD6 = 2131366782;

		resIdE = 2131361958;
		resIdE0 = 2131362625;
		resIdE1 = 2131362990;
		resIdE2 = 2131363933;
		resIdE3 = 2131364502;
		resIdE4 = 2131365376;
		resIdE5 = 2131365732;
		resIdE6 = 2131366802;

		resIdF = 2131361959;
		// resIdF0 is 128 above resIdE0 (2131362753 against 2131362625), the widest step in the
		// capital suffix 0 column.
		resIdF0 = 2131362753;
		resIdF1 = 2131363000;
		resIdF2 = 2131363934;
		resIdF3 = 2131364505;
		resIdF4 = 2131365377;
		resIdF5 = 2131365733;
		resIdF6 = 2131366803;

		resIdG = 2131361960;
		resIdG0 = 2131362755;
		resIdG1 = 2131363001;
		resIdG2 = 2131364055;
		resIdG3 = 2131364513;
		resIdG4 = 2131365378;
		resIdG5 = 2131365740;
		resIdG6 = 2131366805;

		resIdH = 2131361961;
		resIdH0 = 2131362756;
		resIdH1 = 2131363010;
		resIdH2 = 2131364056;
		resIdH3 = 2131364533;
		resIdH4 = 2131365379;
		resIdH5 = 2131365744;
		resIdH6 = 2131366812;

		resIdI = 2131361963;
		resIdI0 = 2131362760;
		resIdI1 = 2131363011;
		resIdI2 = 2131364057;
		resIdI3 = 2131364534;
		resIdI4 = 2131365392;
		resIdI5 = 2131365750;
		resIdI6 = 2131366814;

		resIdJ = 2131361964;
		resIdJ0 = 2131362761;
		resIdJ1 = 2131363047;
		resIdJ2 = 2131364126;
		resIdJ3 = 2131364535;
		resIdJ4 = 2131365393;
		resIdJ5 = 2131365751;
		resIdJ6 = 2131366815;

		resIdK = 2131361965;
		resIdK0 = 2131362763;
		resIdK1 = 2131363138;
		// resIdK2 through resIdR2 take eight consecutive values, 2131364127 to 2131364134. Nothing
		// in this class depends on that run, so one of them can be changed without shifting the
		// others.
		resIdK2 = 2131364127;
		resIdK3 = 2131364537;
		resIdK4 = 2131365394;
		resIdK5 = 2131365752;
		resIdK6 = 2131366816;
		
		resIdL = 2131361974;
		resIdL0 = 2131362772;
		resIdL1 = 2131363148;
		resIdL2 = 2131364128;
		resIdL3 = 2131364540;
		resIdL4 = 2131365395;
		resIdL5 = 2131365753;
		resIdL6 = 2131366817;

		resIdM = 2131361992;
		resIdM0 = 2131362774;
		resIdM1 = 2131363153;
		resIdM2 = 2131364129;
		resIdM3 = 2131364551;
		resIdM4 = 2131365397;
		resIdM5 = 2131365754;
		resIdM6 = 2131366828;

		resIdN = 2131362003;
		resIdN0 = 2131362809;
		resIdN1 = 2131363154;
		resIdN2 = 2131364130;
		resIdN3 = 2131364752;
		resIdN4 = 2131365403;
		resIdN5 = 2131365755;
		resIdN6 = 2131366838;

		resIdO = 2131362004;
		resIdO0 = 2131362810;
		resIdO1 = 2131363155;
		resIdO2 = 2131364131;
		resIdO3 = 2131364753;
		resIdO4 = 2131365406;
		resIdO5 = 2131365756;
		resIdO6 = 2131366844;

		resIdP = 2131362006;
		resIdP0 = 2131362811;
		resIdP1 = 2131363163;
		resIdP2 = 2131364132;
		resIdP3 = 2131364762;
		resIdP4 = 2131365408;
		resIdP5 = 2131365757;
		resIdP6 = 2131366847;

		resIdQ = 2131362007;
		resIdQ0 = 2131362826;
		resIdQ1 = 2131363168;
		resIdQ2 = 2131364133;
		// resIdQ3 is 409 above resIdP3 (2131365171 against 2131364762), the widest step in the
		// capital suffix 3 column.
		resIdQ3 = 2131365171;
		resIdQ4 = 2131365410;
		resIdQ5 = 2131365758;
		resIdQ6 = 2131366850;
	
		resIdR = 2131362014;
		resIdR0 = 2131362827;
		resIdR1 = 2131363169;
		resIdR2 = 2131364134;
		resIdR3 = 2131365172;
		resIdR4 = 2131365414;
		resIdR5 = 2131365759;
		resIdR6 = 2131366852;

		resIdS = 2131362015;
		resIdS0 = 2131362829;
		resIdS1 = 2131363173;
		resIdS2 = 2131364154;
		resIdS3 = 2131365177;
		resIdS4 = 2131365458;
		resIdS5 = 2131365774;
		resIdS6 = 2131366853;
		
		resIdT = 2131362019;
		resIdT0 = 2131362831;
		resIdT1 = 2131363180;
		resIdT2 = 2131364156;
		resIdT3 = 2131365179;
		resIdT4 = 2131365469;
		resIdT5 = 2131365777;
		resIdT6 = 2131366854;
		
		resIdU = 2131362020;
		resIdU0 = 2131362842;
		resIdU1 = 2131363236;
		resIdU2 = 2131364157;
		resIdU3 = 2131365180;
		resIdU4 = 2131365471;
		resIdU5 = 2131365778;
		resIdU6 = 2131366855;
		
		resIdV = 2131362024;
		resIdV0 = 2131362843;
		resIdV1 = 2131363250;
		resIdV2 = 2131364159;
		resIdV3 = 2131365181;
		resIdV4 = 2131365473;
		resIdV5 = 2131365780;
		resIdV6 = 2131366857;
		
		resIdW = 2131362034;
		resIdW0 = 2131362862;
		resIdW1 = 2131363251;
		resIdW2 = 2131364160;
		resIdW3 = 2131365182;
		resIdW4 = 2131365475;
		resIdW5 = 2131365781;
		resIdW6 = 2131366858;
		
		resIdX = 2131362037;
		resIdX0 = 2131362876;
		resIdX1 = 2131363252;
		resIdX2 = 2131364161;
		resIdX3 = 2131365183;
		resIdX4 = 2131365476;
		resIdX5 = 2131365783;
		resIdX6 = 2131366859;
		
		resIdY = 2131362050;
		resIdY0 = 2131362877;
		resIdY1 = 2131363270;
		resIdY2 = 2131364174;
		resIdY3 = 2131365185;
		resIdY4 = 2131365479;
		resIdY5 = 2131365784;
		resIdY6 = 2131366860;
		
		resIdZ = 2131362057;
		resIdZ0 = 2131362881;
		resIdZ1 = 2131363275;
		resIdZ2 = 2131364177;
		resIdZ3 = 2131365208;
		resIdZ4 = 2131365483;
		resIdZ5 = 2131365792;
		resIdZ6 = 2131366863;

		// resIdSmallA, at 2131361793, is the smallest value in the class and is 143 below resIdA.
		// Every small-letter base sits below every capital-letter base, since resIdSmallZ is
		// 2131361934 and resIdA is 2131361936.
		resIdSmallA = 2131361793;
		// Sorted together, the columns alternate without overlap. Small suffix 0 values
		// (2131362079 to 2131362581) lie above the capital bases, which end at 2131362057, and
		// below capital suffix 0, which starts at 2131362597. The same alternation holds for every
		// later suffix.
		resIdSmallA0 = 2131362079;
		resIdSmallA1 = 2131362883;
		resIdSmallA2 = 2131363276;
		resIdSmallA3 = 2131364178;
		resIdSmallA4 = 2131365209;
		resIdSmallA5 = 2131365489;
		resIdSmallA6 = 2131365795;
		// resIdSmallA7 (2131366864) is one above resIdZ6 (2131366863), so the small suffix 7
		// column starts right where the capital suffix 6 column ends.
		resIdSmallA7 = 2131366864;

		resIdSmallB = 2131361794;
		resIdSmallB0 = 2131362081;
		resIdSmallB1 = 2131362890;
		resIdSmallB2 = 2131363305;
		resIdSmallB3 = 2131364216;
		resIdSmallB4 = 2131365210;
		resIdSmallB5 = 2131365490;
		resIdSmallB6 = 2131365816;
		resIdSmallB7 = 2131366902;
		
		resIdSmallC = 2131361795;
		resIdSmallC0 = 2131362091;
		resIdSmallC1 = 2131362891;
		resIdSmallC2 = 2131363320;
		resIdSmallC3 = 2131364217;
		resIdSmallC4 = 2131365218;
		resIdSmallC5 = 2131365491;
		resIdSmallC6 = 2131365864;
		resIdSmallC7 = 2131366904;
		
		resIdSmallD = 2131361804;
		resIdSmallD0 = 2131362108;
		resIdSmallD1 = 2131362893;
		resIdSmallD2 = 2131363323;
		resIdSmallD3 = 2131364218;
		resIdSmallD4 = 2131365220;
		resIdSmallD5 = 2131365492;
		resIdSmallD6 = 2131365867;
		resIdSmallD7 = 2131366918;
		
		resIdSmallE = 2131361805;
		resIdSmallE0 = 2131362109;
		resIdSmallE1 = 2131362895;
		resIdSmallE2 = 2131363325;
		resIdSmallE3 = 2131364293;
		resIdSmallE4 = 2131365224;
		resIdSmallE5 = 2131365498;
		resIdSmallE6 = 2131365869;
		resIdSmallE7 = 2131366932;

		resIdSmallF = 2131361806;
		resIdSmallF0 = 2131362110;
		resIdSmallF1 = 2131362897;
		resIdSmallF2 = 2131363333;
		resIdSmallF3 = 2131364294;
		resIdSmallF4 = 2131365225;
		resIdSmallF5 = 2131365541;
		resIdSmallF6 = 2131365870;
		resIdSmallF7 = 2131366940;

		resIdSmallG = 2131361807;
		resIdSmallG0 = 2131362117;
		resIdSmallG1 = 2131362898;
		resIdSmallG2 = 2131363477;
		resIdSmallG3 = 2131364295;
		resIdSmallG4 = 2131365241;
		resIdSmallG5 = 2131365568;
		resIdSmallG6 = 2131365897;
		resIdSmallG7 = 2131366941;
		
		resIdSmallH = 2131361816;
		resIdSmallH0 = 2131362118;
		resIdSmallH1 = 2131362906;
		resIdSmallH2 = 2131363478;
		resIdSmallH3 = 2131364310;
		resIdSmallH4 = 2131365242;
		resIdSmallH5 = 2131365572;
		resIdSmallH6 = 2131365899;
		resIdSmallH7 = 2131366942;
		
		resIdSmallI = 2131361817;
		resIdSmallI0 = 2131362195;
		resIdSmallI1 = 2131362907;
		resIdSmallI2 = 2131363479;
		resIdSmallI3 = 2131364314;
		resIdSmallI4 = 2131365243;
		resIdSmallI5 = 2131365573;
		resIdSmallI6 = 2131365905;
		resIdSmallI7 = 2131366963;
		
		resIdSmallJ = 2131361818;
		resIdSmallJ0 = 2131362287;
		resIdSmallJ1 = 2131362908;
		resIdSmallJ2 = 2131363486;
		resIdSmallJ3 = 2131364381;
		resIdSmallJ4 = 2131365244;
		resIdSmallJ5 = 2131365574;
		resIdSmallJ6 = 2131365910;
		resIdSmallJ7 = 2131366967;
		
		resIdSmallK = 2131361819;
		resIdSmallK0 = 2131362329;
		resIdSmallK1 = 2131362911;
		resIdSmallK2 = 2131363517;
		resIdSmallK3 = 2131364390;
		resIdSmallK4 = 2131365252;
		resIdSmallK5 = 2131365577;
		resIdSmallK6 = 2131365912;
		resIdSmallK7 = 2131366970;
		
		resIdSmallL = 2131361840;
		resIdSmallL0 = 2131362336;
		resIdSmallL1 = 2131362912;
		resIdSmallL2 = 2131363518;
		resIdSmallL3 = 2131364392;
		resIdSmallL4 = 2131365275;
		resIdSmallL5 = 2131365579;
		resIdSmallL6 = 2131365924;
		// resIdSmallL7, 2131366971, is the largest value in the class. It is 16116676 below
		// Integer.MAX_VALUE (2147483647), so adding more than that to any of these ids overflows
		// into negative int values.
		resIdSmallL7 = 2131366971;
		
		resIdSmallM = 2131361843;
		resIdSmallM0 = 2131362482;
		resIdSmallM1 = 2131362921;
		resIdSmallM2 = 2131363527;
		resIdSmallM3 = 2131364393;
		resIdSmallM4 = 2131365276;
		resIdSmallM5 = 2131365581;
		resIdSmallM6 = 2131365944;
		
		// resIdSmallN is 62 above resIdSmallM (2131361905 against 2131361843), the widest step
		// among the small-letter bases.
		resIdSmallN = 2131361905;
		resIdSmallN0 = 2131362493;
		resIdSmallN1 = 2131362922;
		resIdSmallN2 = 2131363529;
		resIdSmallN3 = 2131364414;
		resIdSmallN4 = 2131365277;
		resIdSmallN5 = 2131365583;
		resIdSmallN6 = 2131365945;
		
		resIdSmallO = 2131361907;
		resIdSmallO0 = 2131362501;
		resIdSmallO1 = 2131362923;
		resIdSmallO2 = 2131363531;
		resIdSmallO3 = 2131364452;
		resIdSmallO4 = 2131365282;
		resIdSmallO5 = 2131365584;
		resIdSmallO6 = 2131365946;
		
		resIdSmallP = 2131361915;
		resIdSmallP0 = 2131362506;
		resIdSmallP1 = 2131362926;
		resIdSmallP2 = 2131363555;
		resIdSmallP3 = 2131364457;
		resIdSmallP4 = 2131365283;
		resIdSmallP5 = 2131365586;
		resIdSmallP6 = 2131365958;
		
		resIdSmallQ = 2131361916;
		resIdSmallQ0 = 2131362512;
		resIdSmallQ1 = 2131362927;
		resIdSmallQ2 = 2131363556;
		resIdSmallQ3 = 2131364458;
		resIdSmallQ4 = 2131365284;
		resIdSmallQ5 = 2131365588;
		resIdSmallQ6 = 2131365963;

		resIdSmallR = 2131361919;
		resIdSmallR0 = 2131362516;
		resIdSmallR1 = 2131362929;
		resIdSmallR2 = 2131363565;
		resIdSmallR3 = 2131364459;
		resIdSmallR4 = 2131365285;
		resIdSmallR5 = 2131365592;
		resIdSmallR6 = 2131365964;
		
		resIdSmallS = 2131361921;
		resIdSmallS0 = 2131362521;
		resIdSmallS1 = 2131362930;
		resIdSmallS2 = 2131363578;
		resIdSmallS3 = 2131364460;
		resIdSmallS4 = 2131365290;
		resIdSmallS5 = 2131365596;
		resIdSmallS6 = 2131365967;
		
		resIdSmallT = 2131361922;
		resIdSmallT0 = 2131362532;
		resIdSmallT1 = 2131362932;
		resIdSmallT2 = 2131363580;
		resIdSmallT3 = 2131364463;
		resIdSmallT4 = 2131365304;
		resIdSmallT5 = 2131365614;
		resIdSmallT6 = 2131365968;

		resIdSmallU = 2131361923;
		resIdSmallU0 = 2131362534;
		resIdSmallU1 = 2131362941;
		resIdSmallU2 = 2131363595;
		resIdSmallU3 = 2131364465;
		resIdSmallU4 = 2131365319;
		resIdSmallU5 = 2131365643;
		resIdSmallU6 = 2131365969;

		resIdSmallV = 2131361930;
		resIdSmallV0 = 2131362535;
		resIdSmallV1 = 2131362959;
		resIdSmallV2 = 2131363603;
		resIdSmallV3 = 2131364481;
		resIdSmallV4 = 2131365334;
		resIdSmallV5 = 2131365650;
		resIdSmallV6 = 2131365970;

		resIdSmallW = 2131361931;
		resIdSmallW0 = 2131362537;
		resIdSmallW1 = 2131362978;
		resIdSmallW2 = 2131363606;
		resIdSmallW3 = 2131364488;
		resIdSmallW4 = 2131365337;
		resIdSmallW5 = 2131365676;
		resIdSmallW6 = 2131365971;

		resIdSmallX = 2131361932;
		resIdSmallX0 = 2131362540;
		resIdSmallX1 = 2131362979;
		resIdSmallX2 = 2131363664;
		resIdSmallX3 = 2131364489;
		resIdSmallX4 = 2131365339;
		resIdSmallX5 = 2131365677;
		resIdSmallX6 = 2131365990;

		resIdSmallY = 2131361933;
		resIdSmallY0 = 2131362545;
		resIdSmallY1 = 2131362982;
		resIdSmallY2 = 2131363674;
		resIdSmallY3 = 2131364490;
		resIdSmallY4 = 2131365358;
		resIdSmallY5 = 2131365694;
		resIdSmallY6 = 2131366015;

		resIdSmallZ = 2131361934;
		resIdSmallZ0 = 2131362581;
		resIdSmallZ1 = 2131362983;
		// resIdSmallZ2 at 2131363911 is 237 above resIdSmallY2 and 7 below resIdA2 (2131363918),
		// which keeps the small suffix 2 column below the capital one.
		resIdSmallZ2 = 2131363911;
		resIdSmallZ3 = 2131364491;
		resIdSmallZ4 = 2131365359;
		resIdSmallZ5 = 2131365708;
		// resIdSmallZ6 (2131366055) is the last assignment and stays below resIdA6 (2131366070).
		// Once it runs, the class is initialized and all 428 fields hold their final values.
		resIdSmallZ6 = 2131366055;
	}

	// Player: the views of layout_player, by the names the player code reads.
	public static final int surfaceContainer = R.id.surfaceContainer;
	public static final int surfaceView = R.id.surfaceView;
	public static final int shutterView = R.id.shutterView;
	public static final int playPauseButton = R.id.playPauseButton;
	public static final int fullScreenButton = R.id.fullScreenButton;
	public static final int loadingLayout = R.id.loadingLayout;
	public static final int rewindButton = R.id.rewindButton;
	public static final int forwardButton = R.id.forwardButton;
	public static final int progressBar = R.id.progressBar;
	public static final int controllerView = R.id.controllerView;
	public static final int video_controller = R.id.controllerView;
	public static final int controller_view = R.id.controllerView;
	public static final int speedSpinner = R.id.speedSpinner;
	public static final int controllerAnchor = R.id.controllerAnchor;
	public static final int toolbar = R.id.toolbar;

	// lecture: the views of activity_video and its dialogs, by the names VideoActivity reads.
	public static final int root_layout = R.id.root_layout;
	public static final int full_container = R.id.full_container;
	public static final int video_playback_view = R.id.video_playback_view;
	public static final int pip_container = R.id.pip_container;
	public static final int download_button = R.id.download_button;
	public static final int avg_rating_text = R.id.avg_rating_text;
	public static final int students_count_text = R.id.students_count_text;
	public static final int student_label = R.id.student_label;
	public static final int rate_button = R.id.rate_button;
	public static final int notes_button = R.id.notes_button;
	public static final int bookmark_button = R.id.bookmark_button;
	public static final int questions_button = R.id.questions_button;
	public static final int content_layout = R.id.content_layout;
	public static final int download_progress = R.id.download_progress;
	public static final int view_pager = R.id.view_pager;
	public static final int tab_layout = R.id.tab_layout;
	public static final int dialog_title = R.id.dialog_title;
	public static final int decline_button = R.id.decline_button;
	public static final int accept_button = R.id.accept_button;
	public static final int exit_button = R.id.exit_button;
	public static final int message_text = R.id.message_text;
	public static final int action_topic = R.id.action_topic;
	// lecture: the views of activity_video_player and error_dialog, by the names VideoPlayerActivity reads.
	public static final int message_container = R.id.message_container;
	public static final int container_frame = R.id.container_frame;
	public static final int retry_button = R.id.retry_button;
	public static final int action_button = R.id.action_button;
	public static final int rating_text = R.id.rating_text;
	public static final int students_text = R.id.students_text;
	public static final int info_text = R.id.info_text;
	public static final int prev_button = R.id.prev_button;
	public static final int next_button = R.id.next_button;
	public static final int speed_button = R.id.speed_button;
	public static final int bottom_panel = R.id.bottom_panel;
	public static final int dialog_button = R.id.dialog_button;
	public static final int dialog_message = R.id.dialog_message;

	// live lecture: the views of the chat rows, image dialog, chat menu, remote video rows and poll results.
	public static final int progressImage = R.id.progressImage;
	public static final int progressTimeText = R.id.progressTimeText;
	public static final int captionText = R.id.captionText;
	public static final int messageText = R.id.messageText;
	public static final int timeText = R.id.timeText;
	public static final int menuButton = R.id.menuButton;
	public static final int messageImage = R.id.messageImage;
	public static final int imageMenuButton = R.id.imageMenuButton;
	public static final int imageTimeText = R.id.imageTimeText;
	public static final int chatText = R.id.chatText;
	public static final int joinText = R.id.joinText;
	public static final int largeImage = R.id.largeImage;
	public static final int rotateButton = R.id.rotateButton;
	public static final int exitButton = R.id.exitButton;
	public static final int blockUser = R.id.blockUser;
	public static final int privateMessage = R.id.privateMessage;
	public static final int deleteMessage = R.id.deleteMessage;
	public static final int remoteRenderer = R.id.remoteRenderer;
	public static final int remoteName = R.id.remoteName;
	public static final int noResponseLabel = R.id.noResponseLabel;
	public static final int pieChart = R.id.pieChart;
	public static final int responseList = R.id.responseList;
	public static final int questionTitle = R.id.questionTitle;
	public static final int barChart = R.id.barChart;
}
