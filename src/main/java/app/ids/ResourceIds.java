/*
 * Maps names to fixed integer values: each scalar constant is a zero-based position, and each
 * array holds the integer values those positions select. A caller reads an entry as
 * styleableNN[styleableNN_attrK], pairing an array with the index constants that share its numeric
 * prefix; for example styleable02[styleable02_attr1] yields 2130969376. Nothing here runs or
 * changes at run time: there are no methods, and the only state is these static final fields. The
 * index groups appear in the same order as their arrays, and every index constant's value equals
 * the number after its attr suffix.
 */
package app.ids;

/**
 * Every int constant here is a compile-time constant, so Java copies its value into each class
 * that uses it; changing one means recompiling those users, or they keep the old number. The
 * arrays are not constant expressions, so users fetch them from this class at run time. No
 * instance member is declared, so the class serves only as a namespace for these fields.
 */
public final class ResourceIds {
	
	// indices into the attribute arrays below
	public static final int styleable01_attr0 = 0;
	/**
	 * Together with styleable01_attr0 above, this group names all eight positions of styleable01,
	 * 0 through 7; for instance styleable01[styleable01_attr3] is 2130968947 and
	 * styleable01[styleable01_attr7] is its last value, 2130969786.
	 */
	public static final int styleable01_attr1 = 1;
	public static final int styleable01_attr2 = 2;
	public static final int styleable01_attr3 = 3;
	public static final int styleable01_attr4 = 4;
	public static final int styleable01_attr5 = 5;
	public static final int styleable01_attr6 = 6;
	public static final int styleable01_attr7 = 7;
	/**
	 * styleable02 has two values, and both positions are named: styleable02_attr0 selects
	 * 2130969375.
	 */
	public static final int styleable02_attr0 = 0;
	public static final int styleable02_attr1 = 1;
	/**
	 * All seven styleable03 positions, 0 to 6, are named; styleable03_attr6 is the last valid
	 * index, and any index of 7 or above would throw ArrayIndexOutOfBoundsException.
	 */
	public static final int styleable03_attr0 = 0;
	public static final int styleable03_attr1 = 1;
	public static final int styleable03_attr2 = 2;
	public static final int styleable03_attr3 = 3;
	public static final int styleable03_attr4 = 4;
	public static final int styleable03_attr5 = 5;
	public static final int styleable03_attr6 = 6;
	/**
	 * The styleable04 group starts at 1: the array has nine values but no constant names position
	 * 0, so its first value, 16843065, is reachable only by a literal index. styleable04_attr8
	 * selects the last value, 2130969937.
	 */
	public static final int styleable04_attr1 = 1;
	public static final int styleable04_attr2 = 2;
	public static final int styleable04_attr3 = 3;
	public static final int styleable04_attr4 = 4;
	public static final int styleable04_attr5 = 5;
	public static final int styleable04_attr6 = 6;
	public static final int styleable04_attr7 = 7;
	public static final int styleable04_attr8 = 8;
	/**
	 * styleable05 holds 18 values while these constants stop at attr16; position 17, holding
	 * 2130969722, has no name. styleable05_attr2 selects 2130968671.
	 */
	public static final int styleable05_attr0 = 0;
	public static final int styleable05_attr1 = 1;
	public static final int styleable05_attr2 = 2;
	public static final int styleable05_attr3 = 3;
	public static final int styleable05_attr4 = 4;
	public static final int styleable05_attr5 = 5;
	public static final int styleable05_attr6 = 6;
	public static final int styleable05_attr7 = 7;
	public static final int styleable05_attr8 = 8;
	public static final int styleable05_attr9 = 9;
	public static final int styleable05_attr10 = 10;
	public static final int styleable05_attr11 = 11;
	public static final int styleable05_attr12 = 12;
	public static final int styleable05_attr13 = 13;
	public static final int styleable05_attr14 = 14;
	public static final int styleable05_attr15 = 15;
	public static final int styleable05_attr16 = 16;
	/**
	 * Only position 3 of the 13-value styleable06 array has a name: styleable06[styleable06_attr3]
	 * is 2130968730, after 16843071, 16843072 and 2130968729 at positions 0 to 2.
	 */
	public static final int styleable06_attr3 = 3;
	/**
	 * styleable07 is the second largest array, with 42 values, and its group runs from attr0 to
	 * attr41 with one gap noted below. Counting from 0, attr7 selects 2130968754, the first value
	 * after the seven smaller ones.
	 */
	public static final int styleable07_attr0 = 0;
	public static final int styleable07_attr1 = 1;
	public static final int styleable07_attr2 = 2;
	public static final int styleable07_attr3 = 3;
	public static final int styleable07_attr4 = 4;
	public static final int styleable07_attr5 = 5;
	public static final int styleable07_attr6 = 6;
	public static final int styleable07_attr7 = 7;
	public static final int styleable07_attr8 = 8;
	public static final int styleable07_attr9 = 9;
	public static final int styleable07_attr10 = 10;
	public static final int styleable07_attr11 = 11;
	public static final int styleable07_attr12 = 12;
	public static final int styleable07_attr13 = 13;
	public static final int styleable07_attr14 = 14;
	public static final int styleable07_attr15 = 15;
	public static final int styleable07_attr16 = 16;
	public static final int styleable07_attr17 = 17;
	public static final int styleable07_attr18 = 18;
	public static final int styleable07_attr19 = 19;
	public static final int styleable07_attr20 = 20;
	public static final int styleable07_attr21 = 21;
	public static final int styleable07_attr22 = 22;
	public static final int styleable07_attr23 = 23;
	public static final int styleable07_attr24 = 24;
	public static final int styleable07_attr25 = 25;
	public static final int styleable07_attr26 = 26;
	public static final int styleable07_attr27 = 27;
	public static final int styleable07_attr28 = 28;
	public static final int styleable07_attr29 = 29;
	public static final int styleable07_attr30 = 30;
	public static final int styleable07_attr31 = 31;
	public static final int styleable07_attr32 = 32;
	public static final int styleable07_attr33 = 33;
	public static final int styleable07_attr34 = 34;
	public static final int styleable07_attr35 = 35;
	public static final int styleable07_attr36 = 36;
	public static final int styleable07_attr37 = 37;
	/**
	 * No styleable07_attr38 is declared: position 38 holds 2130969722, between 2130969719 at
	 * attr37 and 2130969733 at attr39.
	 */
	public static final int styleable07_attr39 = 39;
	public static final int styleable07_attr40 = 40;
	public static final int styleable07_attr41 = 41;
	/**
	 * styleable08 has seven values, all named; styleable08_attr4 lands on 2130969714 after the run
	 * 2130968772 to 2130968774.
	 */
	public static final int styleable08_attr0 = 0;
	public static final int styleable08_attr1 = 1;
	public static final int styleable08_attr2 = 2;
	public static final int styleable08_attr3 = 3;
	public static final int styleable08_attr4 = 4;
	public static final int styleable08_attr5 = 5;
	public static final int styleable08_attr6 = 6;
	/**
	 * The three styleable09 values are all named, attr0 to attr2.
	 */
	public static final int styleable09_attr0 = 0;
	public static final int styleable09_attr1 = 1;
	public static final int styleable09_attr2 = 2;
	public static final int styleable10_attr0 = 0;
	public static final int styleable10_attr1 = 1;
	/**
	 * styleable11 has three named values; attr1 selects 2130969443, the same value that is the
	 * sole entry of styleable36.
	 */
	public static final int styleable11_attr0 = 0;
	public static final int styleable11_attr1 = 1;
	public static final int styleable11_attr2 = 2;
	/**
	 * All 20 styleable12 positions are named, attr0 to attr19, matching the array length exactly.
	 */
	public static final int styleable12_attr0 = 0;
	public static final int styleable12_attr1 = 1;
	public static final int styleable12_attr2 = 2;
	public static final int styleable12_attr3 = 3;
	public static final int styleable12_attr4 = 4;
	public static final int styleable12_attr5 = 5;
	public static final int styleable12_attr6 = 6;
	public static final int styleable12_attr7 = 7;
	public static final int styleable12_attr8 = 8;
	public static final int styleable12_attr9 = 9;
	public static final int styleable12_attr10 = 10;
	public static final int styleable12_attr11 = 11;
	public static final int styleable12_attr12 = 12;
	public static final int styleable12_attr13 = 13;
	public static final int styleable12_attr14 = 14;
	public static final int styleable12_attr15 = 15;
	public static final int styleable12_attr16 = 16;
	public static final int styleable12_attr17 = 17;
	public static final int styleable12_attr18 = 18;
	public static final int styleable12_attr19 = 19;
	public static final int styleable13_attr0 = 0;
	public static final int styleable13_attr1 = 1;
	/**
	 * styleable13 and styleable14 each hold two values with both positions named;
	 * styleable14_attr0 picks 2130968682, which is also the only value in styleable16.
	 */
	public static final int styleable14_attr0 = 0;
	public static final int styleable14_attr1 = 1;
	/**
	 * styleable15 has 17 values; its group names 0 to 12, then resumes at 15, leaving positions 13
	 * and 14 (2130969719 and 2130969722) unnamed.
	 */
	public static final int styleable15_attr0 = 0;
	public static final int styleable15_attr1 = 1;
	public static final int styleable15_attr2 = 2;
	public static final int styleable15_attr3 = 3;
	public static final int styleable15_attr4 = 4;
	public static final int styleable15_attr5 = 5;
	public static final int styleable15_attr6 = 6;
	public static final int styleable15_attr7 = 7;
	public static final int styleable15_attr8 = 8;
	public static final int styleable15_attr9 = 9;
	public static final int styleable15_attr10 = 10;
	public static final int styleable15_attr11 = 11;
	public static final int styleable15_attr12 = 12;
	/**
	 * The numbering jumps here from attr12 to attr15; styleable15_attr15 selects 2130969733 and
	 * attr16 selects the last value, 2130969968.
	 */
	public static final int styleable15_attr15 = 15;
	public static final int styleable15_attr16 = 16;
	/**
	 * styleable16 has a single value, so its only valid index is 0.
	 */
	public static final int styleable16_attr0 = 0;
	/**
	 * styleable17, styleable18 and styleable19 are fully named, with two, three and two values
	 * respectively.
	 */
	public static final int styleable17_attr0 = 0;
	public static final int styleable17_attr1 = 1;
	public static final int styleable18_attr0 = 0;
	public static final int styleable18_attr1 = 1;
	public static final int styleable18_attr2 = 2;
	public static final int styleable19_attr0 = 0;
	public static final int styleable19_attr1 = 1;
	/**
	 * styleable20 holds four consecutive values, 2130968663 to 2130968666, named attr0 to attr3;
	 * styleable21 below has just one.
	 */
	public static final int styleable20_attr0 = 0;
	public static final int styleable20_attr1 = 1;
	public static final int styleable20_attr2 = 2;
	public static final int styleable20_attr3 = 3;
	public static final int styleable21_attr0 = 0;
	/**
	 * styleable22 has 21 values; names run 0 to 16 and then 19 and 20, skipping positions 17 and
	 * 18, which hold 2130969719 and 2130969722.
	 */
	public static final int styleable22_attr0 = 0;
	public static final int styleable22_attr1 = 1;
	public static final int styleable22_attr2 = 2;
	public static final int styleable22_attr3 = 3;
	public static final int styleable22_attr4 = 4;
	public static final int styleable22_attr5 = 5;
	public static final int styleable22_attr6 = 6;
	public static final int styleable22_attr7 = 7;
	public static final int styleable22_attr8 = 8;
	public static final int styleable22_attr9 = 9;
	public static final int styleable22_attr10 = 10;
	public static final int styleable22_attr11 = 11;
	public static final int styleable22_attr12 = 12;
	public static final int styleable22_attr13 = 13;
	public static final int styleable22_attr14 = 14;
	public static final int styleable22_attr15 = 15;
	public static final int styleable22_attr16 = 16;
	/**
	 * attr19 follows attr16 directly; it selects 2130969788, and attr20 selects the last value,
	 * 2130969789.
	 */
	public static final int styleable22_attr19 = 19;
	public static final int styleable22_attr20 = 20;
	/**
	 * All three styleable23 values are named.
	 */
	public static final int styleable23_attr0 = 0;
	public static final int styleable23_attr1 = 1;
	public static final int styleable23_attr2 = 2;
	/**
	 * styleable24 has ten values, but no constant names position 0 (16843277) or position 5
	 * (2130969559), so this group begins at attr1.
	 */
	public static final int styleable24_attr1 = 1;
	public static final int styleable24_attr2 = 2;
	public static final int styleable24_attr3 = 3;
	public static final int styleable24_attr4 = 4;
	/**
	 * attr6 follows attr4, skipping position 5; attr6 selects 2130969640 and attr9 selects the
	 * last value, 2130970001.
	 */
	public static final int styleable24_attr6 = 6;
	public static final int styleable24_attr7 = 7;
	public static final int styleable24_attr8 = 8;
	public static final int styleable24_attr9 = 9;
	/**
	 * All ten styleable25 positions are named; the first four select 16843191 through 16843194.
	 */
	public static final int styleable25_attr0 = 0;
	public static final int styleable25_attr1 = 1;
	public static final int styleable25_attr2 = 2;
	public static final int styleable25_attr3 = 3;
	public static final int styleable25_attr4 = 4;
	public static final int styleable25_attr5 = 5;
	public static final int styleable25_attr6 = 6;
	public static final int styleable25_attr7 = 7;
	public static final int styleable25_attr8 = 8;
	public static final int styleable25_attr9 = 9;
	/**
	 * styleable26 holds 12 values; names cover 0 to 6, then 10 and 11.
	 */
	public static final int styleable26_attr0 = 0;
	public static final int styleable26_attr1 = 1;
	public static final int styleable26_attr2 = 2;
	public static final int styleable26_attr3 = 3;
	public static final int styleable26_attr4 = 4;
	public static final int styleable26_attr5 = 5;
	public static final int styleable26_attr6 = 6;
	/**
	 * Positions 7, 8 and 9 (2130969719, 2130969722, 2130969782) are unnamed, so attr10 jumps to
	 * 2130969788, and attr11 selects 2130969789.
	 */
	public static final int styleable26_attr10 = 10;
	public static final int styleable26_attr11 = 11;
	/**
	 * styleable27 and styleable28 have identical contents, yet each has its own pair of index
	 * constants; both attr0 names select 2130968727.
	 */
	public static final int styleable27_attr0 = 0;
	public static final int styleable27_attr1 = 1;
	public static final int styleable28_attr0 = 0;
	public static final int styleable28_attr1 = 1;
	/**
	 * styleable29 names both of its values.
	 */
	public static final int styleable29_attr0 = 0;
	public static final int styleable29_attr1 = 1;
	/**
	 * styleable30 and styleable31 differ only at position 0; in both arrays attr1 and attr2 select
	 * the same 16844159 and 2130969382.
	 */
	public static final int styleable30_attr0 = 0;
	public static final int styleable30_attr1 = 1;
	public static final int styleable30_attr2 = 2;
	public static final int styleable31_attr0 = 0;
	public static final int styleable31_attr1 = 1;
	public static final int styleable31_attr2 = 2;
	/**
	 * All three styleable32 positions are named.
	 */
	public static final int styleable32_attr0 = 0;
	public static final int styleable32_attr1 = 1;
	public static final int styleable32_attr2 = 2;
	/**
	 * All 11 styleable33 positions are named, attr0 to attr10.
	 */
	public static final int styleable33_attr0 = 0;
	public static final int styleable33_attr1 = 1;
	public static final int styleable33_attr2 = 2;
	public static final int styleable33_attr3 = 3;
	public static final int styleable33_attr4 = 4;
	public static final int styleable33_attr5 = 5;
	public static final int styleable33_attr6 = 6;
	public static final int styleable33_attr7 = 7;
	public static final int styleable33_attr8 = 8;
	public static final int styleable33_attr9 = 9;
	public static final int styleable33_attr10 = 10;
	public static final int styleable34_attr0 = 0;
	public static final int styleable34_attr1 = 1;
	/**
	 * styleable35 holds 23 values, but its names stop at attr20; positions 21 and 22 (2130969719
	 * and 2130969722) have none.
	 */
	public static final int styleable35_attr0 = 0;
	public static final int styleable35_attr1 = 1;
	public static final int styleable35_attr2 = 2;
	public static final int styleable35_attr3 = 3;
	public static final int styleable35_attr4 = 4;
	public static final int styleable35_attr5 = 5;
	public static final int styleable35_attr6 = 6;
	public static final int styleable35_attr7 = 7;
	public static final int styleable35_attr8 = 8;
	public static final int styleable35_attr9 = 9;
	public static final int styleable35_attr10 = 10;
	public static final int styleable35_attr11 = 11;
	public static final int styleable35_attr12 = 12;
	public static final int styleable35_attr13 = 13;
	public static final int styleable35_attr14 = 14;
	public static final int styleable35_attr15 = 15;
	public static final int styleable35_attr16 = 16;
	public static final int styleable35_attr17 = 17;
	public static final int styleable35_attr18 = 18;
	public static final int styleable35_attr19 = 19;
	public static final int styleable35_attr20 = 20;
	/**
	 * styleable36, styleable37 and styleable38 each hold one value, so 0 is their only valid
	 * index.
	 */
	public static final int styleable36_attr0 = 0;
	public static final int styleable37_attr0 = 0;
	public static final int styleable38_attr0 = 0;
	public static final int styleable39_attr0 = 0;
	public static final int styleable39_attr1 = 1;
	public static final int styleable39_attr2 = 2;
	public static final int styleable39_attr3 = 3;
	public static final int styleable39_attr4 = 4;
	public static final int styleable39_attr5 = 5;
	public static final int styleable39_attr6 = 6;
	public static final int styleable39_attr7 = 7;
	public static final int styleable39_attr8 = 8;
	public static final int styleable39_attr9 = 9;
	/**
	 * All eight styleable40 values are named, attr0 to attr7.
	 */
	public static final int styleable40_attr0 = 0;
	public static final int styleable40_attr1 = 1;
	public static final int styleable40_attr2 = 2;
	public static final int styleable40_attr3 = 3;
	public static final int styleable40_attr4 = 4;
	public static final int styleable40_attr5 = 5;
	public static final int styleable40_attr6 = 6;
	public static final int styleable40_attr7 = 7;
	/**
	 * All 26 styleable41 positions are named. The values climb by one from 2130969810, except that
	 * 2130969833 is absent, so attr23 selects 2130969834.
	 */
	public static final int styleable41_attr0 = 0;
	public static final int styleable41_attr1 = 1;
	public static final int styleable41_attr2 = 2;
	public static final int styleable41_attr3 = 3;
	public static final int styleable41_attr4 = 4;
	public static final int styleable41_attr5 = 5;
	public static final int styleable41_attr6 = 6;
	public static final int styleable41_attr7 = 7;
	public static final int styleable41_attr8 = 8;
	public static final int styleable41_attr9 = 9;
	public static final int styleable41_attr10 = 10;
	public static final int styleable41_attr11 = 11;
	public static final int styleable41_attr12 = 12;
	public static final int styleable41_attr13 = 13;
	public static final int styleable41_attr14 = 14;
	public static final int styleable41_attr15 = 15;
	public static final int styleable41_attr16 = 16;
	public static final int styleable41_attr17 = 17;
	public static final int styleable41_attr18 = 18;
	public static final int styleable41_attr19 = 19;
	public static final int styleable41_attr20 = 20;
	public static final int styleable41_attr21 = 21;
	public static final int styleable41_attr22 = 22;
	public static final int styleable41_attr23 = 23;
	public static final int styleable41_attr24 = 24;
	public static final int styleable41_attr25 = 25;
	/**
	 * styleable42 holds 16 values; this group names 0 to 10, 12 and 14, leaving 11, 13 and 15
	 * unnamed.
	 */
	public static final int styleable42_attr0 = 0;
	public static final int styleable42_attr1 = 1;
	public static final int styleable42_attr2 = 2;
	public static final int styleable42_attr3 = 3;
	public static final int styleable42_attr4 = 4;
	public static final int styleable42_attr5 = 5;
	public static final int styleable42_attr6 = 6;
	public static final int styleable42_attr7 = 7;
	public static final int styleable42_attr8 = 8;
	public static final int styleable42_attr9 = 9;
	public static final int styleable42_attr10 = 10;
	/**
	 * attr12 skips position 11 (16844165) and selects 2130969052; attr14 skips 13 (2130969062) and
	 * selects 2130969841, and the last value, 2130969875 at position 15, has no name.
	 */
	public static final int styleable42_attr12 = 12;
	public static final int styleable42_attr14 = 14;
	/**
	 * styleable43 has one value, named by attr0.
	 */
	public static final int styleable43_attr0 = 0;
	/**
	 * styleable44 is the largest array, with 65 values; its names run from 0 to 54 and from 57 to
	 * 64.
	 */
	public static final int styleable44_attr0 = 0;
	public static final int styleable44_attr1 = 1;
	public static final int styleable44_attr2 = 2;
	public static final int styleable44_attr3 = 3;
	public static final int styleable44_attr4 = 4;
	public static final int styleable44_attr5 = 5;
	public static final int styleable44_attr6 = 6;
	public static final int styleable44_attr7 = 7;
	public static final int styleable44_attr8 = 8;
	public static final int styleable44_attr9 = 9;
	public static final int styleable44_attr10 = 10;
	public static final int styleable44_attr11 = 11;
	public static final int styleable44_attr12 = 12;
	public static final int styleable44_attr13 = 13;
	public static final int styleable44_attr14 = 14;
	public static final int styleable44_attr15 = 15;
	public static final int styleable44_attr16 = 16;
	public static final int styleable44_attr17 = 17;
	public static final int styleable44_attr18 = 18;
	public static final int styleable44_attr19 = 19;
	public static final int styleable44_attr20 = 20;
	public static final int styleable44_attr21 = 21;
	public static final int styleable44_attr22 = 22;
	public static final int styleable44_attr23 = 23;
	public static final int styleable44_attr24 = 24;
	public static final int styleable44_attr25 = 25;
	public static final int styleable44_attr26 = 26;
	public static final int styleable44_attr27 = 27;
	public static final int styleable44_attr28 = 28;
	public static final int styleable44_attr29 = 29;
	public static final int styleable44_attr30 = 30;
	public static final int styleable44_attr31 = 31;
	public static final int styleable44_attr32 = 32;
	public static final int styleable44_attr33 = 33;
	public static final int styleable44_attr34 = 34;
	public static final int styleable44_attr35 = 35;
	public static final int styleable44_attr36 = 36;
	public static final int styleable44_attr37 = 37;
	public static final int styleable44_attr38 = 38;
	public static final int styleable44_attr39 = 39;
	public static final int styleable44_attr40 = 40;
	public static final int styleable44_attr41 = 41;
	public static final int styleable44_attr42 = 42;
	public static final int styleable44_attr43 = 43;
	public static final int styleable44_attr44 = 44;
	public static final int styleable44_attr45 = 45;
	public static final int styleable44_attr46 = 46;
	public static final int styleable44_attr47 = 47;
	public static final int styleable44_attr48 = 48;
	public static final int styleable44_attr49 = 49;
	public static final int styleable44_attr50 = 50;
	public static final int styleable44_attr51 = 51;
	public static final int styleable44_attr52 = 52;
	public static final int styleable44_attr53 = 53;
	public static final int styleable44_attr54 = 54;
	/**
	 * attr57 follows attr54: positions 55 and 56 hold 2130969719 and 2130969722 and have no names,
	 * and attr57 selects 2130969774.
	 */
	public static final int styleable44_attr57 = 57;
	public static final int styleable44_attr58 = 58;
	public static final int styleable44_attr59 = 59;
	public static final int styleable44_attr60 = 60;
	public static final int styleable44_attr61 = 61;
	public static final int styleable44_attr62 = 62;
	public static final int styleable44_attr63 = 63;
	public static final int styleable44_attr64 = 64;
	/**
	 * All three styleable45 values are named; attr0 selects 16842804, which is also the first
	 * value of styleable07 and styleable31.
	 */
	public static final int styleable45_attr0 = 0;
	public static final int styleable45_attr1 = 1;
	public static final int styleable45_attr2 = 2;
	
	// attr ids
	public static final int styleable01[] = {16842964, 16843919, 16844096, 2130968947, 2130968969, 2130969379, 2130969380, 2130969786};
	/**
	 * Every array here, styleable01 above included, lists its values in strictly ascending order.
	 * Inserting a value while keeping that order shifts every later position, so the index
	 * constants for that array would need renumbering too.
	 */
	public static final int styleable02[] = {2130969375, 2130969376};
	public static final int styleable03[] = {2130968661, 2130968673, 2130968675, 2130969225, 2130969451, 2130969562, 2130969973};
	/**
	 * Nine values: styleable04_attr1 to attr8 name the last eight, and position 0 is unnamed.
	 */
	public static final int styleable04[] = {16843065, 2130969213, 2130969249, 2130969511, 2130969725, 2130969727, 2130969932, 2130969935, 2130969937};
	public static final int styleable05[] = {16843039, 16843840, 2130968671, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968690, 2130968691, 2130968692, 2130969202, 2130969576, 2130969578, 2130969579, 2130969582, 2130969719, 2130969722};
	public static final int styleable06[] = {16843071, 16843072, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735, 2130968860, 2130968861, 2130968863, 2130968864, 2130968866};
	/**
	 * 42 values. The pair 2130969719 and 2130969722 sits at positions 37 and 38 here; the same
	 * pair recurs in many arrays, at a different position in each.
	 */
	public static final int styleable07[] = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968754, 2130968755, 2130968758, 2130968759, 2130968761, 2130968762, 2130968763, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968776, 2130968777, 2130968778, 2130968780, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968960, 2130969214, 2130969228, 2130969232, 2130969658, 2130969719, 2130969722, 2130969733, 2130969871, 2130969880};
	public static final int styleable08[] = {2130968753, 2130968772, 2130968773, 2130968774, 2130969714, 2130969749, 2130969750};
	public static final int styleable09[] = {2130969250, 2130969252, 2130969254};
	public static final int styleable10[] = {2130968797, 2130968800};
	public static final int styleable11[] = {2130968798, 2130969443, 2130969715};
	public static final int styleable12[] = {2130968812, 2130968813, 2130968867, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968980, 2130969064, 2130969457, 2130969697, 2130969699, 2130969787, 2130969907, 2130969909, 2130969910, 2130969920};
	public static final int styleable13[] = {2130969305, 2130969306};
	public static final int styleable14[] = {2130968682, 2130968683};
	public static final int styleable15[] = {16842766, 2130968671, 2130968672, 2130968696, 2130968947, 2130968960, 2130968986, 2130968987, 2130969214, 2130969226, 2130969454, 2130969620, 2130969658, 2130969719, 2130969722, 2130969733, 2130969968};
	/**
	 * Holds the same value as styleable14[0], but in a separate array object.
	 */
	public static final int styleable16[] = {2130968682};
	public static final int styleable17[] = {2130969280, 2130969383};
	public static final int styleable18[] = {16843017, 16843264, 2130969066};
	public static final int styleable19[] = {2130969247, 2130969251};
	public static final int styleable20[] = {2130968663, 2130968664, 2130968665, 2130968666};
	public static final int styleable21[] = {16843296};
	public static final int styleable22[] = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968671, 2130968672, 2130968877, 2130968947, 2130969227, 2130969229, 2130969230, 2130969231, 2130969233, 2130969234, 2130969658, 2130969719, 2130969722, 2130969788, 2130969789};
	public static final int styleable23[] = {2130968752, 2130969714, 2130969750};
	public static final int styleable24[] = {16843277, 2130968904, 2130968905, 2130968906, 2130968907, 2130969559, 2130969640, 2130969999, 2130970000, 2130970001};
	public static final int styleable25[] = {16843191, 16843192, 16843193, 16843194, 2130969264, 2130969273, 2130969274, 2130969281, 2130969282, 2130969286};
	public static final int styleable26[] = {16843237, 2130968732, 2130968754, 2130968756, 2130968757, 2130968758, 2130969658, 2130969719, 2130969722, 2130969782, 2130969788, 2130969789};
	public static final int styleable27[] = {2130968727, 2130969969};
	/**
	 * Equal in content to styleable27 but a distinct array, so comparing the two with == gives
	 * false while Arrays.equals gives true.
	 */
	public static final int styleable28[] = {2130968727, 2130969969};
	public static final int styleable29[] = {2130969719, 2130969722};
	public static final int styleable30[] = {16843958, 16844159, 2130969382};
	public static final int styleable31[] = {16842804, 16844159, 2130969382};
	public static final int styleable32[] = {2130969553, 2130969795, 2130969908};
	public static final int styleable33[] = {2130968671, 2130968947, 2130969263, 2130969268, 2130969269, 2130969272, 2130969284, 2130969285, 2130969286, 2130969295, 2130969478};
	public static final int styleable34[] = {2130969207, 2130969479};
	public static final int styleable35[] = {16842964, 16842973, 16843039, 2130968947, 2130969207, 2130969263, 2130969265, 2130969267, 2130969268, 2130969269, 2130969270, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969283, 2130969286, 2130969478, 2130969719, 2130969722};
	public static final int styleable36[] = {2130969443};
	public static final int styleable37[] = {2130969256};
	public static final int styleable38[] = {2130968689};
	public static final int styleable39[] = {2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882};
	public static final int styleable40[] = {16843039, 2130968612, 2130968635, 2130968667, 2130968671, 2130968672, 2130968947, 2130969449};
	public static final int styleable41[] = {2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969834, 2130969835, 2130969836};
	public static final int styleable42[] = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969052, 2130969062, 2130969841, 2130969875};
	public static final int styleable43[] = {2130969873};
	/**
	 * 65 values: five below 2130968702 and sixty from there up; the index group above shows which
	 * positions have names.
	 */
	public static final int styleable44[] = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968970, 2130969209, 2130969210, 2130969211, 2130969212, 2130969219, 2130969220, 2130969221, 2130969222, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969603, 2130969604, 2130969605, 2130969615, 2130969616, 2130969617, 2130969719, 2130969722, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969799, 2130969800, 2130969801};
	public static final int styleable45[] = {16842804, 2130968958, 2130968959};
}
