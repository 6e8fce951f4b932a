/*
 * Holds integer id arrays, one per attribute set, with int constants that give the position of a
 * single entry inside a named array, so a reader picks one value with array[constant]. Every field
 * is assigned once, in the single static block, when the class is initialised. Because they are
 * blank finals set there, none of the ints is a compile-time constant: they cannot serve as switch
 * case labels and are not copied into other classes. Every non-empty array lists its values in
 * ascending order. The same value can sit at different positions in different arrays, so each
 * position constant is valid only with the array whose name it carries.
 */
package app.resid;

/**
 * Attribute id arrays and the positions of single attributes inside them.
 */
public final class StyleableIds {
    /**
     * Holds 29 entries at positions 0 to 28, but constants exist only for some positions; 4 to 6,
     * 8 and 11, for example, have none. Tracing one read, attributeIds[attributeIdsIndex3] gives
     * 2130903325, and attributeIdsIndex28 selects the last entry, 2130904126.
     */
    public static final int[] attributeIds;
    public static final int attributeIdsIndex0;
    public static final int attributeIdsIndex1;
    public static final int attributeIdsIndex2;
    public static final int attributeIdsIndex3;
    public static final int attributeIdsIndex7;
    public static final int attributeIdsIndex9;
    public static final int attributeIdsIndex10;
    public static final int attributeIdsIndex12;
    public static final int attributeIdsIndex13;
    public static final int attributeIdsIndex14;
    public static final int attributeIdsIndex15;
    public static final int attributeIdsIndex17;
    public static final int attributeIdsIndex20;
    public static final int attributeIdsIndex22;
    public static final int attributeIdsIndex25;
    public static final int attributeIdsIndex26;
    public static final int attributeIdsIndex27;
    public static final int attributeIdsIndex28;

    /**
     * Has one element, so position 0 is the only valid one. Its value, 16842931, is also the first
     * entry of fontAttributeIds.
     */
    public static final int[] themeAttributeIds;
    public static final int themeAttributeIdsIndex0;

    /**
     * Also a one-element array, so its single constant can only be 0.
     */
    public static final int[] colorAttributeIds;
    public static final int colorAttributeIdsIndex0;

    /**
     * Has length zero, so no position is valid and any indexed read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] emptyAttributeIds;

    /**
     * Holds six entries, with constants for positions 0 and 2 to 5; position 1, holding
     * 2130903115, has none. Five of its values also occur in attributeIds, but at other positions:
     * 2130903987 is position 4 here and position 26 there, so customAttributeIdsIndex4 must not be
     * used with attributeIds.
     */
    public static final int[] customAttributeIds;
    public static final int customAttributeIdsIndex0;
    public static final int customAttributeIdsIndex2;
    public static final int customAttributeIdsIndex3;
    public static final int customAttributeIdsIndex4;
    public static final int customAttributeIdsIndex5;

    /**
     * Two entries with no position constants, so any single read must use a literal 0 or 1.
     */
    public static final int[] pairAttributeIds;

    /**
     * Eight entries, each with a constant whose value equals its position, 0 through 7. Its first
     * value, 16842994, is also position 1 of windowAttributeIds.
     */
    public static final int[] extendedAttributeIds;
    public static final int extendedAttributeIdsIndex0;
    public static final int extendedAttributeIdsIndex1;
    public static final int extendedAttributeIdsIndex2;
    public static final int extendedAttributeIdsIndex3;
    public static final int extendedAttributeIdsIndex4;
    public static final int extendedAttributeIdsIndex5;
    public static final int extendedAttributeIdsIndex6;
    public static final int extendedAttributeIdsIndex7;

    /**
     * A second zero-length array. It is a separate object from emptyAttributeIds, so comparing the
     * two with == gives false even though both are empty.
     */
    public static final int[] otherEmptyAttributeIds;

    /**
     * Four entries. Constants cover positions 1 to 3 only, so the first value, 16843033, has no
     * named position.
     */
    public static final int[] compoundAttributeIds;
    public static final int compoundAttributeIdsIndex1;
    public static final int compoundAttributeIdsIndex2;
    public static final int compoundAttributeIdsIndex3;

    /**
     * Four entries, all with constants. Its first value, 16843074, also opens
     * recyclerAttributeIds, where no constant names it.
     */
    public static final int[] groupAttributeIds;
    public static final int groupAttributeIdsIndex0;
    public static final int groupAttributeIdsIndex1;
    public static final int groupAttributeIdsIndex2;
    public static final int groupAttributeIdsIndex3;

    /**
     * Seven entries, all with constants 0 to 6. Its first value, 16842804, is also position 0 of
     * layoutAttributeIds, where no constant is declared for it.
     */
    public static final int[] viewAttributeIds;
    public static final int viewAttributeIdsIndex0;
    public static final int viewAttributeIdsIndex1;
    public static final int viewAttributeIdsIndex2;
    public static final int viewAttributeIdsIndex3;
    public static final int viewAttributeIdsIndex4;
    public static final int viewAttributeIdsIndex5;
    public static final int viewAttributeIdsIndex6;

    /**
     * Holds 22 entries at positions 0 to 21. Constants cover 1 to 15, 18 and 19, which leaves 0,
     * 16, 17, 20 and 21 unnamed. For example, layoutAttributeIds[layoutAttributeIdsIndex19] gives
     * 2130903684, and the unnamed positions 16, 17, 20 and 21 hold the same four values as
     * positions 12 to 15 of motionAttributeIds.
     */
    public static final int[] layoutAttributeIds;
    public static final int layoutAttributeIdsIndex1;
    public static final int layoutAttributeIdsIndex2;
    public static final int layoutAttributeIdsIndex3;
    public static final int layoutAttributeIdsIndex4;
    public static final int layoutAttributeIdsIndex5;
    public static final int layoutAttributeIdsIndex6;
    public static final int layoutAttributeIdsIndex7;
    public static final int layoutAttributeIdsIndex8;
    public static final int layoutAttributeIdsIndex9;
    public static final int layoutAttributeIdsIndex10;
    public static final int layoutAttributeIdsIndex11;
    public static final int layoutAttributeIdsIndex12;
    public static final int layoutAttributeIdsIndex13;
    public static final int layoutAttributeIdsIndex14;
    public static final int layoutAttributeIdsIndex15;
    public static final int layoutAttributeIdsIndex18;
    public static final int layoutAttributeIdsIndex19;

    /**
     * The largest array, with 127 entries at positions 0 to 126. Only positions 0, 1, 86 and 116
     * to 126 have constants, and 116 to 126 are its last eleven entries. Tracing one read,
     * toolbarAttributeIds[toolbarAttributeIdsIndex86] gives 2130903847, and index 126 gives the
     * final value, 2130904190.
     */
    public static final int[] toolbarAttributeIds;
    public static final int toolbarAttributeIdsIndex0;
    public static final int toolbarAttributeIdsIndex1;
    public static final int toolbarAttributeIdsIndex86;
    public static final int toolbarAttributeIdsIndex116;
    public static final int toolbarAttributeIdsIndex117;
    public static final int toolbarAttributeIdsIndex118;
    public static final int toolbarAttributeIdsIndex119;
    public static final int toolbarAttributeIdsIndex120;
    public static final int toolbarAttributeIdsIndex121;
    public static final int toolbarAttributeIdsIndex122;
    public static final int toolbarAttributeIdsIndex123;
    public static final int toolbarAttributeIdsIndex124;
    public static final int toolbarAttributeIdsIndex125;
    public static final int toolbarAttributeIdsIndex126;

    /**
     * One element, read at position 0.
     */
    public static final int[] singleAttributeIds;
    public static final int singleAttributeIdsIndex0;

    /**
     * Four entries, all named; position 0 holds 16843016 and positions 1 to 3 hold three
     * consecutive values starting at 2130903201.
     */
    public static final int[] pagerAttributeIds;
    public static final int pagerAttributeIdsIndex0;
    public static final int pagerAttributeIdsIndex1;
    public static final int pagerAttributeIdsIndex2;
    public static final int pagerAttributeIdsIndex3;

    /**
     * Four entries, all named, with the same shape as pagerAttributeIds: one smaller value at
     * position 0 followed by three larger ones.
     */
    public static final int[] switchAttributeIds;
    public static final int switchAttributeIdsIndex0;
    public static final int switchAttributeIdsIndex1;
    public static final int switchAttributeIdsIndex2;
    public static final int switchAttributeIdsIndex3;

    /**
     * Eight entries and no position constants, so any single value must be found by counting
     * positions in the static block.
     */
    public static final int[] spinnerAttributeIds;

    /**
     * Nine entries with constants for every position, 0 through 8. Its first value, 16842927, is
     * also position 0 of searchAttributeIds.
     */
    public static final int[] imageAttributeIds;
    public static final int imageAttributeIdsIndex0;
    public static final int imageAttributeIdsIndex1;
    public static final int imageAttributeIdsIndex2;
    public static final int imageAttributeIdsIndex3;
    public static final int imageAttributeIdsIndex4;
    public static final int imageAttributeIdsIndex5;
    public static final int imageAttributeIdsIndex6;
    public static final int imageAttributeIdsIndex7;
    public static final int imageAttributeIdsIndex8;

    /**
     * Four entries and no position constants.
     */
    public static final int[] fontAttributeIds;

    /**
     * Two entries, both named; they are consecutive values, 16843436 and 16843437.
     */
    public static final int[] marginAttributeIds;
    public static final int marginAttributeIdsIndex0;
    public static final int marginAttributeIdsIndex1;

    /**
     * Six entries, all named. Five of its values reappear in seekBarAttributeIds, shifted by one
     * or two places. For example, progressAttributeIdsIndex1 here and seekBarAttributeIdsIndex2
     * there both select 16842960, while progress position 5, 16843232, has no counterpart there.
     */
    public static final int[] progressAttributeIds;
    public static final int progressAttributeIdsIndex0;
    public static final int progressAttributeIdsIndex1;
    public static final int progressAttributeIdsIndex2;
    public static final int progressAttributeIdsIndex3;
    public static final int progressAttributeIdsIndex4;
    public static final int progressAttributeIdsIndex5;

    /**
     * Holds 23 entries with a constant for each position, 0 through 22. The last is 2130904134, so
     * seekBarAttributeIdsIndex22 is the highest valid index.
     */
    public static final int[] seekBarAttributeIds;
    public static final int seekBarAttributeIdsIndex0;
    public static final int seekBarAttributeIdsIndex1;
    public static final int seekBarAttributeIdsIndex2;
    public static final int seekBarAttributeIdsIndex3;
    public static final int seekBarAttributeIdsIndex4;
    public static final int seekBarAttributeIdsIndex5;
    public static final int seekBarAttributeIdsIndex6;
    public static final int seekBarAttributeIdsIndex7;
    public static final int seekBarAttributeIdsIndex8;
    public static final int seekBarAttributeIdsIndex9;
    public static final int seekBarAttributeIdsIndex10;
    public static final int seekBarAttributeIdsIndex11;
    public static final int seekBarAttributeIdsIndex12;
    public static final int seekBarAttributeIdsIndex13;
    public static final int seekBarAttributeIdsIndex14;
    public static final int seekBarAttributeIdsIndex15;
    public static final int seekBarAttributeIdsIndex16;
    public static final int seekBarAttributeIdsIndex17;
    public static final int seekBarAttributeIdsIndex18;
    public static final int seekBarAttributeIdsIndex19;
    public static final int seekBarAttributeIdsIndex20;
    public static final int seekBarAttributeIdsIndex21;
    public static final int seekBarAttributeIdsIndex22;

    /**
     * Nine entries, with constants only for positions 1, 5, 7 and 8. As a worked read,
     * tabAttributeIds[tabAttributeIdsIndex7] gives 2130903875; positions 0, 2, 3, 4 and 6 have no
     * names.
     */
    public static final int[] tabAttributeIds;
    public static final int tabAttributeIdsIndex1;
    public static final int tabAttributeIdsIndex5;
    public static final int tabAttributeIdsIndex7;
    public static final int tabAttributeIdsIndex8;

    /**
     * Three entries, with constants for positions 0 and 2; the middle value, 16843465, has none.
     * Position 0, 16843126, is also position 1 of listAttributeIds.
     */
    public static final int[] rangeAttributeIds;
    public static final int rangeAttributeIdsIndex0;
    public static final int rangeAttributeIdsIndex2;

    /**
     * One element, with no position constant.
     */
    public static final int[] stateAttributeIds;

    /**
     * Two entries, both named.
     */
    public static final int[] sizeAttributeIds;
    public static final int sizeAttributeIdsIndex0;
    public static final int sizeAttributeIdsIndex1;

    /**
     * Seventeen entries, each with a constant from 0 to 16. Its first value, 16842970, is also
     * position 1 of cornerAttributeIds.
     */
    public static final int[] menuAttributeIds;
    public static final int menuAttributeIdsIndex0;
    public static final int menuAttributeIdsIndex1;
    public static final int menuAttributeIdsIndex2;
    public static final int menuAttributeIdsIndex3;
    public static final int menuAttributeIdsIndex4;
    public static final int menuAttributeIdsIndex5;
    public static final int menuAttributeIdsIndex6;
    public static final int menuAttributeIdsIndex7;
    public static final int menuAttributeIdsIndex8;
    public static final int menuAttributeIdsIndex9;
    public static final int menuAttributeIdsIndex10;
    public static final int menuAttributeIdsIndex11;
    public static final int menuAttributeIdsIndex12;
    public static final int menuAttributeIdsIndex13;
    public static final int menuAttributeIdsIndex14;
    public static final int menuAttributeIdsIndex15;
    public static final int menuAttributeIdsIndex16;

    /**
     * Five entries, all named. Position 4 holds 2130903870, a value that also appears in
     * attributeIds and searchAttributeIds at other positions.
     */
    public static final int[] listAttributeIds;
    public static final int listAttributeIdsIndex0;
    public static final int listAttributeIdsIndex1;
    public static final int listAttributeIdsIndex2;
    public static final int listAttributeIdsIndex3;
    public static final int listAttributeIdsIndex4;

    /**
     * Fourteen entries and no position constants.
     */
    public static final int[] recyclerAttributeIds;

    /**
     * Sixteen entries, with constants for positions 0 to 5 and 10 to 15; positions 6 to 9 are
     * unnamed. Its last four values, 2130903501, 2130903510, 2130904028 and 2130904083, sit at
     * positions 16, 17, 20 and 21 of layoutAttributeIds. For example, 2130903501 is found with
     * motionAttributeIdsIndex12 here but at position 16 there.
     */
    public static final int[] motionAttributeIds;
    public static final int motionAttributeIdsIndex0;
    public static final int motionAttributeIdsIndex1;
    public static final int motionAttributeIdsIndex2;
    public static final int motionAttributeIdsIndex3;
    public static final int motionAttributeIdsIndex4;
    public static final int motionAttributeIdsIndex5;
    public static final int motionAttributeIdsIndex10;
    public static final int motionAttributeIdsIndex11;
    public static final int motionAttributeIdsIndex12;
    public static final int motionAttributeIdsIndex13;
    public static final int motionAttributeIdsIndex14;
    public static final int motionAttributeIdsIndex15;

    /**
     * Thirty entries, with constants for every position except 1. Positions 5 to 10 hold the same
     * six values as positions 3 to 8 of attributeIds. For example, searchAttributeIdsIndex5 and
     * attributeIdsIndex3 both select 2130903325.
     */
    public static final int[] searchAttributeIds;
    public static final int searchAttributeIdsIndex0;
    public static final int searchAttributeIdsIndex2;
    public static final int searchAttributeIdsIndex3;
    public static final int searchAttributeIdsIndex4;
    public static final int searchAttributeIdsIndex5;
    public static final int searchAttributeIdsIndex6;
    public static final int searchAttributeIdsIndex7;
    public static final int searchAttributeIdsIndex8;
    public static final int searchAttributeIdsIndex9;
    public static final int searchAttributeIdsIndex10;
    public static final int searchAttributeIdsIndex11;
    public static final int searchAttributeIdsIndex12;
    public static final int searchAttributeIdsIndex13;
    public static final int searchAttributeIdsIndex14;
    public static final int searchAttributeIdsIndex15;
    public static final int searchAttributeIdsIndex16;
    public static final int searchAttributeIdsIndex17;
    public static final int searchAttributeIdsIndex18;
    public static final int searchAttributeIdsIndex19;
    public static final int searchAttributeIdsIndex20;
    public static final int searchAttributeIdsIndex21;
    public static final int searchAttributeIdsIndex22;
    public static final int searchAttributeIdsIndex23;
    public static final int searchAttributeIdsIndex24;
    public static final int searchAttributeIdsIndex25;
    public static final int searchAttributeIdsIndex26;
    public static final int searchAttributeIdsIndex27;
    public static final int searchAttributeIdsIndex28;
    public static final int searchAttributeIdsIndex29;

    /**
     * Five entries, with constants only for the first and last positions, 0 and 4; position 4
     * holds 2130904093.
     */
    public static final int[] cornerAttributeIds;
    public static final int cornerAttributeIdsIndex0;
    public static final int cornerAttributeIdsIndex4;

    /**
     * Three entries, all named.
     */
    public static final int[] gridAttributeIds;
    public static final int gridAttributeIdsIndex0;
    public static final int gridAttributeIdsIndex1;
    public static final int gridAttributeIdsIndex2;

    /**
     * Three entries, all named. Position 0, 16842960, also appears in progressAttributeIds and
     * seekBarAttributeIds.
     */
    public static final int[] windowAttributeIds;
    public static final int windowAttributeIdsIndex0;
    public static final int windowAttributeIdsIndex1;
    public static final int windowAttributeIdsIndex2;

    static {
        // Each array is created here as a new object. The final field fixes which array it points
        // to, but the elements stay writable, and every reader shares that one instance, so a
        // write to an element is seen by all.
        attributeIds = new int[]{2130903107, 2130903115, 2130903116, 2130903325, 2130903326, 2130903327, 2130903328, 2130903329,
                2130903330, 2130903368, 2130903386, 2130903387, 2130903418, 2130903522, 2130903529, 2130903535,
                2130903536, 2130903540, 2130903559, 2130903580, 2130903702, 2130903822, 2130903870, 2130903877,
                2130903878, 2130903983, 2130903987, 2130904113, 2130904126};
        // The position constants are plain literals, not looked up from the arrays. Inserting or
        // removing a value in an array above shifts every later entry, and each constant past that
        // point then selects a different value unless it is changed to match.
        attributeIdsIndex0 = 0;
        attributeIdsIndex1 = 1;
        attributeIdsIndex2 = 2;
        attributeIdsIndex3 = 3;
        attributeIdsIndex7 = 7;
        attributeIdsIndex9 = 9;
        attributeIdsIndex10 = 10;
        attributeIdsIndex12 = 12;
        attributeIdsIndex13 = 13;
        attributeIdsIndex14 = 14;
        attributeIdsIndex15 = 15;
        attributeIdsIndex17 = 17;
        attributeIdsIndex20 = 20;
        attributeIdsIndex22 = 22;
        attributeIdsIndex25 = 25;
        attributeIdsIndex26 = 26;
        attributeIdsIndex27 = 27;
        attributeIdsIndex28 = 28;

        themeAttributeIds = new int[]{16842931};
        themeAttributeIdsIndex0 = 0;

        colorAttributeIds = new int[]{16843071};
        colorAttributeIdsIndex0 = 0;

        // A length of zero makes every position out of range for this array.
        emptyAttributeIds = new int[0];

        customAttributeIds = new int[]{2130903107, 2130903115, 2130903256, 2130903522, 2130903987, 2130904126};
        customAttributeIdsIndex0 = 0;
        customAttributeIdsIndex2 = 2;
        customAttributeIdsIndex3 = 3;
        customAttributeIdsIndex4 = 4;
        customAttributeIdsIndex5 = 5;

        pairAttributeIds = new int[]{2130903440, 2130903565};

        extendedAttributeIds = new int[]{16842994, 2130903174, 2130903175, 2130903691, 2130903692, 2130903818, 2130903932, 2130903937};
        extendedAttributeIdsIndex0 = 0;
        extendedAttributeIdsIndex1 = 1;
        extendedAttributeIdsIndex2 = 2;
        extendedAttributeIdsIndex3 = 3;
        extendedAttributeIdsIndex4 = 4;
        extendedAttributeIdsIndex5 = 5;
        extendedAttributeIdsIndex6 = 6;
        extendedAttributeIdsIndex7 = 7;

        otherEmptyAttributeIds = new int[0];

        compoundAttributeIds = new int[]{16843033, 2130903958, 2130904111, 2130904112};
        compoundAttributeIdsIndex1 = 1;
        compoundAttributeIdsIndex2 = 2;
        compoundAttributeIdsIndex3 = 3;

        groupAttributeIds = new int[]{16843074, 2130904107, 2130904108, 2130904109};
        groupAttributeIdsIndex0 = 0;
        groupAttributeIdsIndex1 = 1;
        groupAttributeIdsIndex2 = 2;
        groupAttributeIdsIndex3 = 3;

        viewAttributeIds = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        viewAttributeIdsIndex0 = 0;
        viewAttributeIdsIndex1 = 1;
        viewAttributeIdsIndex2 = 2;
        viewAttributeIdsIndex3 = 3;
        viewAttributeIdsIndex4 = 4;
        viewAttributeIdsIndex5 = 5;
        viewAttributeIdsIndex6 = 6;

        layoutAttributeIds = new int[]{16842804, 2130903101, 2130903102, 2130903103, 2130903104, 2130903105, 2130903399, 2130903400,
                2130903401, 2130903402, 2130903404, 2130903405, 2130903406, 2130903407, 2130903422, 2130903470,
                2130903501, 2130903510, 2130903606, 2130903684, 2130904028, 2130904083};
        layoutAttributeIdsIndex1 = 1;
        layoutAttributeIdsIndex2 = 2;
        layoutAttributeIdsIndex3 = 3;
        layoutAttributeIdsIndex4 = 4;
        layoutAttributeIdsIndex5 = 5;
        layoutAttributeIdsIndex6 = 6;
        layoutAttributeIdsIndex7 = 7;
        layoutAttributeIdsIndex8 = 8;
        layoutAttributeIdsIndex9 = 9;
        layoutAttributeIdsIndex10 = 10;
        layoutAttributeIdsIndex11 = 11;
        layoutAttributeIdsIndex12 = 12;
        layoutAttributeIdsIndex13 = 13;
        layoutAttributeIdsIndex14 = 14;
        layoutAttributeIdsIndex15 = 15;
        layoutAttributeIdsIndex18 = 18;
        layoutAttributeIdsIndex19 = 19;

        toolbarAttributeIds = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
                2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
                2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
                2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
                2130903073, 2130903074, 2130903078, 2130903082, 2130903083, 2130903084, 2130903085, 2130903100,
                2130903149, 2130903167, 2130903168, 2130903169, 2130903170, 2130903171, 2130903177, 2130903178,
                2130903204, 2130903214, 2130903269, 2130903270, 2130903271, 2130903273, 2130903274, 2130903275,
                2130903276, 2130903293, 2130903295, 2130903306, 2130903340, 2130903382, 2130903383, 2130903384,
                2130903389, 2130903394, 2130903411, 2130903412, 2130903415, 2130903416, 2130903417, 2130903535,
                2130903553, 2130903687, 2130903688, 2130903689, 2130903690, 2130903693, 2130903694, 2130903695,
                2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903847, 2130903848,
                2130903849, 2130903869, 2130903871, 2130903885, 2130903887, 2130903888, 2130903889, 2130903912,
                2130903913, 2130903914, 2130903915, 2130903950, 2130903951, 2130903994, 2130904051, 2130904053,
                2130904054, 2130904055, 2130904057, 2130904058, 2130904059, 2130904060, 2130904071, 2130904072,
                2130904128, 2130904129, 2130904131, 2130904132, 2130904167, 2130904181, 2130904182, 2130904183,
                2130904184, 2130904185, 2130904186, 2130904187, 2130904188, 2130904189, 2130904190};
        // Only the two lowest positions and positions 86 and 116 to 126 get names; every other
        // toolbar entry must be reached by counting.
        toolbarAttributeIdsIndex0 = 0;
        toolbarAttributeIdsIndex1 = 1;
        toolbarAttributeIdsIndex86 = 86;
        toolbarAttributeIdsIndex116 = 116;
        toolbarAttributeIdsIndex117 = 117;
        toolbarAttributeIdsIndex118 = 118;
        toolbarAttributeIdsIndex119 = 119;
        toolbarAttributeIdsIndex120 = 120;
        toolbarAttributeIdsIndex121 = 121;
        toolbarAttributeIdsIndex122 = 122;
        toolbarAttributeIdsIndex123 = 123;
        toolbarAttributeIdsIndex124 = 124;
        toolbarAttributeIdsIndex125 = 125;
        toolbarAttributeIdsIndex126 = 126;

        singleAttributeIds = new int[]{2130903086};
        singleAttributeIdsIndex0 = 0;

        pagerAttributeIds = new int[]{16843016, 2130903201, 2130903202, 2130903203};
        pagerAttributeIdsIndex0 = 0;
        pagerAttributeIdsIndex1 = 1;
        pagerAttributeIdsIndex2 = 2;
        pagerAttributeIdsIndex3 = 3;

        switchAttributeIds = new int[]{16843015, 2130903172, 2130903179, 2130903180};
        switchAttributeIdsIndex0 = 0;
        switchAttributeIdsIndex1 = 1;
        switchAttributeIdsIndex2 = 2;
        switchAttributeIdsIndex3 = 3;

        spinnerAttributeIds = new int[]{2130903096, 2130903097, 2130903125, 2130903268, 2130903403, 2130903515, 2130903949, 2130904095};

        imageAttributeIds = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903387, 2130903392, 2130903774, 2130903928};
        imageAttributeIdsIndex0 = 0;
        imageAttributeIdsIndex1 = 1;
        imageAttributeIdsIndex2 = 2;
        imageAttributeIdsIndex3 = 3;
        imageAttributeIdsIndex4 = 4;
        imageAttributeIdsIndex5 = 5;
        imageAttributeIdsIndex6 = 6;
        imageAttributeIdsIndex7 = 7;
        imageAttributeIdsIndex8 = 8;

        fontAttributeIds = new int[]{16842931, 16842996, 16842997, 16843137};

        marginAttributeIds = new int[]{16843436, 16843437};
        marginAttributeIdsIndex0 = 0;
        marginAttributeIdsIndex1 = 1;

        progressAttributeIds = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        progressAttributeIdsIndex0 = 0;
        progressAttributeIdsIndex1 = 1;
        progressAttributeIdsIndex2 = 2;
        progressAttributeIdsIndex3 = 3;
        progressAttributeIdsIndex4 = 4;
        progressAttributeIdsIndex5 = 5;

        seekBarAttributeIds = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903088, 2130903324,
                2130903546, 2130903547, 2130903829, 2130903926, 2130904134};
        seekBarAttributeIdsIndex0 = 0;
        seekBarAttributeIdsIndex1 = 1;
        seekBarAttributeIdsIndex2 = 2;
        seekBarAttributeIdsIndex3 = 3;
        seekBarAttributeIdsIndex4 = 4;
        seekBarAttributeIdsIndex5 = 5;
        seekBarAttributeIdsIndex6 = 6;
        seekBarAttributeIdsIndex7 = 7;
        seekBarAttributeIdsIndex8 = 8;
        seekBarAttributeIdsIndex9 = 9;
        seekBarAttributeIdsIndex10 = 10;
        seekBarAttributeIdsIndex11 = 11;
        seekBarAttributeIdsIndex12 = 12;
        seekBarAttributeIdsIndex13 = 13;
        seekBarAttributeIdsIndex14 = 14;
        seekBarAttributeIdsIndex15 = 15;
        seekBarAttributeIdsIndex16 = 16;
        seekBarAttributeIdsIndex17 = 17;
        seekBarAttributeIdsIndex18 = 18;
        seekBarAttributeIdsIndex19 = 19;
        seekBarAttributeIdsIndex20 = 20;
        seekBarAttributeIdsIndex21 = 21;
        seekBarAttributeIdsIndex22 = 22;

        tabAttributeIds = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903875, 2130903977};
        tabAttributeIdsIndex1 = 1;
        tabAttributeIdsIndex5 = 5;
        tabAttributeIdsIndex7 = 7;
        tabAttributeIdsIndex8 = 8;

        rangeAttributeIds = new int[]{16843126, 16843465, 2130903837};
        rangeAttributeIdsIndex0 = 0;
        rangeAttributeIdsIndex2 = 2;

        stateAttributeIds = new int[]{2130903966};

        sizeAttributeIds = new int[]{2130903839, 2130903845};
        sizeAttributeIdsIndex0 = 0;
        sizeAttributeIdsIndex1 = 1;

        menuAttributeIds = new int[]{16842970, 16843039, 16843296, 16843364, 2130903249, 2130903315, 2130903377, 2130903517,
                2130903548, 2130903608, 2130903882, 2130903883, 2130903910, 2130903911, 2130903982, 2130903991,
                2130904173};
        menuAttributeIdsIndex0 = 0;
        menuAttributeIdsIndex1 = 1;
        menuAttributeIdsIndex2 = 2;
        menuAttributeIdsIndex3 = 3;
        menuAttributeIdsIndex4 = 4;
        menuAttributeIdsIndex5 = 5;
        menuAttributeIdsIndex6 = 6;
        menuAttributeIdsIndex7 = 7;
        menuAttributeIdsIndex8 = 8;
        menuAttributeIdsIndex9 = 9;
        menuAttributeIdsIndex10 = 10;
        menuAttributeIdsIndex11 = 11;
        menuAttributeIdsIndex12 = 12;
        menuAttributeIdsIndex13 = 13;
        menuAttributeIdsIndex14 = 14;
        menuAttributeIdsIndex15 = 15;
        menuAttributeIdsIndex16 = 16;

        listAttributeIds = new int[]{16842930, 16843126, 16843131, 16843362, 2130903870};
        listAttributeIdsIndex0 = 0;
        listAttributeIdsIndex1 = 1;
        listAttributeIdsIndex2 = 2;
        listAttributeIdsIndex3 = 3;
        listAttributeIdsIndex4 = 4;

        recyclerAttributeIds = new int[]{16843044, 16843045, 16843074, 2130903931, 2130903952, 2130903992, 2130903993, 2130903995,
                2130904101, 2130904102, 2130904103, 2130904139, 2130904146, 2130904147};

        motionAttributeIds = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130903501, 2130903510, 2130904028, 2130904083};
        motionAttributeIdsIndex0 = 0;
        motionAttributeIdsIndex1 = 1;
        motionAttributeIdsIndex2 = 2;
        motionAttributeIdsIndex3 = 3;
        motionAttributeIdsIndex4 = 4;
        motionAttributeIdsIndex5 = 5;
        motionAttributeIdsIndex10 = 10;
        motionAttributeIdsIndex11 = 11;
        motionAttributeIdsIndex12 = 12;
        motionAttributeIdsIndex13 = 13;
        motionAttributeIdsIndex14 = 14;
        motionAttributeIdsIndex15 = 15;

        searchAttributeIds = new int[]{16842927, 16843072, 2130903173, 2130903257, 2130903258, 2130903325, 2130903326, 2130903327,
                2130903328, 2130903329, 2130903330, 2130903702, 2130903704, 2130903767, 2130903775, 2130903819,
                2130903820, 2130903870, 2130903983, 2130903985, 2130903986, 2130904113, 2130904117, 2130904118,
                2130904119, 2130904120, 2130904121, 2130904122, 2130904124, 2130904125};
        searchAttributeIdsIndex0 = 0;
        searchAttributeIdsIndex2 = 2;
        searchAttributeIdsIndex3 = 3;
        searchAttributeIdsIndex4 = 4;
        searchAttributeIdsIndex5 = 5;
        searchAttributeIdsIndex6 = 6;
        searchAttributeIdsIndex7 = 7;
        searchAttributeIdsIndex8 = 8;
        searchAttributeIdsIndex9 = 9;
        searchAttributeIdsIndex10 = 10;
        searchAttributeIdsIndex11 = 11;
        searchAttributeIdsIndex12 = 12;
        searchAttributeIdsIndex13 = 13;
        searchAttributeIdsIndex14 = 14;
        searchAttributeIdsIndex15 = 15;
        searchAttributeIdsIndex16 = 16;
        searchAttributeIdsIndex17 = 17;
        searchAttributeIdsIndex18 = 18;
        searchAttributeIdsIndex19 = 19;
        searchAttributeIdsIndex20 = 20;
        searchAttributeIdsIndex21 = 21;
        searchAttributeIdsIndex22 = 22;
        searchAttributeIdsIndex23 = 23;
        searchAttributeIdsIndex24 = 24;
        searchAttributeIdsIndex25 = 25;
        searchAttributeIdsIndex26 = 26;
        searchAttributeIdsIndex27 = 27;
        searchAttributeIdsIndex28 = 28;
        searchAttributeIdsIndex29 = 29;

        cornerAttributeIds = new int[]{16842752, 16842970, 2130903841, 2130903844, 2130904093};
        cornerAttributeIdsIndex0 = 0;
        cornerAttributeIdsIndex4 = 4;

        gridAttributeIds = new int[]{16842964, 2130903117, 2130903118};
        gridAttributeIdsIndex0 = 0;
        gridAttributeIdsIndex1 = 1;
        gridAttributeIdsIndex2 = 2;

        windowAttributeIds = new int[]{16842960, 16842994, 16842995};
        windowAttributeIdsIndex0 = 0;
        windowAttributeIdsIndex1 = 1;
        windowAttributeIdsIndex2 = 2;
    }
}
