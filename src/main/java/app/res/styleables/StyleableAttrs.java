/*
 * Holds fixed tables of integer attribute ids, one public static int array per kind of widget,
 * layout or theme, for other code to read; nothing here reads, builds or changes them. Every array
 * lists its ids in strictly ascending order. Many ids recur across arrays, so one id can sit at a
 * different index in each table. The arrays are final only as references, so all readers share the
 * same elements and must treat them as read-only.
 */
package app.res.styleables;

/**
 * Abstract and holding only static members, so its tables are reached through the class name and
 * no instance is needed.
 */
public abstract class StyleableAttrs
{
        /**
         * Twenty-seven ids, all ten-digit values, running in ascending order from 2130968645 to
         * 2130969888.
         */
        public static final int[] layoutAttrs = {
                        2130968645, 2130968657, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671,
                        2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679,
                        2130968680, 2130968681, 2130968682, 2130968683, 2130969157, 2130969158, 2130969231,
                        2130969388, 2130969392, 2130969472, 2130969474, 2130969887, 2130969888};
        /**
         * Ends with the pair 2130969594 and 2130969602, which makes up all of radioAttrs and also
         * appears in linearAttrs, textAttrs, compoundAttrs, searchAttrs, navAttrs and themeAttrs.
         */
        public static final int[] viewAttrs = {
                        16843072, 2130968891, 2130969197, 2130969594, 2130969602};
        /**
         * Its first five ids are the same as the first five of searchAttrs, and after the shared
         * pair it ends with 2130969607.
         */
        public static final int[] linearAttrs = {
                        16843039, 16843040, 16843840, 2130968665, 2130968690, 2130968691, 2130968692,
                        2130968693, 2130968694, 2130968696, 2130968697, 2130968698, 2130968699, 2130969134,
                        2130969335, 2130969336, 2130969337, 2130969487, 2130969489, 2130969490, 2130969494,
                        2130969594, 2130969602, 2130969607};
        public static final int[] buttonAttrs = {
                        2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753,
                        2130968754, 2130968755, 2130968756, 2130968757};
        /**
         * Forty-two ids; the ascending order puts its seven small ids first, and its first id,
         * 16842804, also opens cardAttrs and iconAttrs.
         */
        public static final int[] textAttrs = {
                        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968767,
                        2130968768, 2130968772, 2130968773, 2130968776, 2130968777, 2130968778, 2130968780,
                        2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968791,
                        2130968792, 2130968793, 2130968795, 2130968810, 2130968811, 2130968812, 2130968813,
                        2130968814, 2130968815, 2130968816, 2130969031, 2130969147, 2130969161, 2130969166,
                        2130969569, 2130969594, 2130969602, 2130969613, 2130969778, 2130969793};
        public static final int[] dialogAttrs = {
                        2130968806, 2130968809};
        public static final int[] spinnerAttrs = {
                        2130968807, 2130969366, 2130969592};
        public static final int[] tabAttrs = {
                        2130968688, 2130968689};
        /**
         * Its one id equals the first entry of tabAttrs.
         */
        public static final int[] separatorAttrs = {
                        2130968688};
        public static final int[] checkAttrs = {
                        16843017, 16843264, 2130969130};
        public static final int[] imageAttrs = {
                        16843296, 16843916, 2130969003, 2130969621, 2130969622, 2130969623, 2130969624};
        public static final int[] compoundAttrs = {
                        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666,
                        2130968924, 2130969013, 2130969160, 2130969162, 2130969163, 2130969164, 2130969167,
                        2130969168, 2130969569, 2130969594, 2130969602, 2130969671, 2130969672, 2130969842};
        /**
         * Its first id, 16842766, is also the first id of themeAttrs.
         */
        public static final int[] progressAttrs = {
                        16842766, 2130968765, 2130969591, 2130969628};
        public static final int[] seekAttrs = {
                        16843277, 2130968665, 2130968953, 2130968954, 2130968955, 2130968956, 2130969470,
                        2130969553, 2130969914, 2130969915, 2130969916};
        /**
         * Shares the consecutive run 16843191 to 16843194 with compoundAttrs, and its last id,
         * 2130969221, with constraintAttrs.
         */
        public static final int[] switchAttrs = {
                        16843191, 16843192, 16843193, 16843194, 2130969195, 2130969207, 2130969208,
                        2130969215, 2130969216, 2130969221};
        public static final int[] toolbarAttrs = {
                        16843015, 2130968728, 2130968730, 2130968732, 2130968733, 2130968737, 2130968758,
                        2130968774, 2130969035, 2130969042, 2130969884};
        /**
         * Both ids also appear in toolbarAttrs, at indices 5 and 10 there but at 0 and 1 here.
         */
        public static final int[] chipAttrs = {
                        2130968737, 2130969884};
        /**
         * The shared pair on its own; for example 2130969594 is at index 0 here but at index 3 in
         * viewAttrs, so an index means something only together with its array.
         */
        public static final int[] radioAttrs = {
                        2130969594, 2130969602};
        public static final int[] scrollAttrs = {
                        16843958, 16844159, 2130969312};
        /**
         * Differs from scrollAttrs only in its first id; both end with 16844159 and 2130969312.
         */
        public static final int[] cardAttrs = {
                        16842804, 16844159, 2130969312};
        public static final int[] dividerAttrs = {
                        2130969331, 2130969333, 2130969463, 2130969680, 2130969828};
        public static final int[] pickerAttrs = {
                        16843093, 16843097, 16843173, 2130969334, 2130969594};
        public static final int[] constraintAttrs = {
                        2130968615, 2130968665, 2130969013, 2130969193, 2130969194, 2130969199, 2130969200,
                        2130969204, 2130969205, 2130969206, 2130969218, 2130969219, 2130969220, 2130969221,
                        2130969230, 2130969396};
        /**
         * Its single id is the middle entry of spinnerAttrs.
         */
        public static final int[] rowAttrs = {
                        2130969366};
        public static final int[] columnAttrs = {
                        2130968695};
        public static final int[] menuAttrs = {
                        2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968925, 2130968926,
                        2130968927, 2130968928, 2130968929};
        public static final int[] searchAttrs = {
                        16843039, 16843040, 16843840, 2130968665, 2130968690, 2130968918, 2130969594,
                        2130969602};
        public static final int[] navAttrs = {
                        16843039, 2130968613, 2130968637, 2130968662, 2130968665, 2130968666, 2130969013,
                        2130969386, 2130969594, 2130969602};
        /**
         * Sixteen ids: twelve small ones followed by four ten-digit ones.
         */
        public static final int[] sheetAttrs = {
                        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                        16843107, 16843108, 16843692, 16844165, 2130969117, 2130969126, 2130969733, 2130969788};
        public static final int[] badgeAttrs = {
                        2130969783};
        /**
         * The largest table, with seventy-four ids: seven small ones and then sixty-seven
         * ten-digit ones.
         */
        public static final int[] themeAttrs = {
                        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968711,
                        2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718,
                        2130968719, 2130968720, 2130968721, 2130968930, 2130968931, 2130968932, 2130968933,
                        2130968934, 2130968935, 2130968938, 2130968939, 2130969021, 2130969022, 2130969023,
                        2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969036, 2130969037,
                        2130969038, 2130969039, 2130969040, 2130969041, 2130969043, 2130969044, 2130969048,
                        2130969142, 2130969143, 2130969144, 2130969145, 2130969151, 2130969152, 2130969153,
                        2130969154, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969513,
                        2130969514, 2130969515, 2130969538, 2130969539, 2130969540, 2130969594, 2130969602,
                        2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658,
                        2130969684, 2130969685, 2130969686};
        public static final int[] iconAttrs = {
                        16842804, 2130969029, 2130969030};
}
