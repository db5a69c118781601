/*
 * Shared constant tables of int ids grouped into arrays; each field name lists the last four
 * digits of the ids it holds, in order.
 */
package app.ui.attrs;

/**
 * Every array lists its ids in ascending order, and inserting or reordering an id changes the
 * position of each later entry in that array.
 */
public abstract class ResourceIds {

    /**
     * Example of the naming: attrs_3449_3795_3841 holds 2130903449, 2130903795 and 2130903841.
     */
    public static final int[] attrs_3449_3795_3841 = new int[]{2130903449, 2130903795, 2130903841};
    public static final int[] attrs_3217 = new int[]{2130903217};
    public static final int[] attrs_3449 = new int[]{2130903449};
    public static final int[] attrs_3290_3541_3794 = new int[]{2130903290, 2130903541, 2130903794};
    public static final int[] attrs_3731 = new int[]{2130903731};
    public static final int[] attrs_3732 = new int[]{2130903732};
    public static final int[] attrs_3113_3144_4072 = new int[]{2130903113, 2130903144, 2130904072};
    /**
     * final fixes only the array reference; elements stay writable, and a write would be seen by
     * every reader of the field.
     */
    public static final int[] attrs_3143_3145_3547_3841_4071_4073 = new int[]{2130903143, 2130903145, 2130903547, 2130903841, 2130904071, 2130904073};
    public static final int[] attrs_3180_3290_3330_3449_3450_3868_3869_3870 = new int[]{2130903180, 2130903290, 2130903330, 2130903449, 2130903450, 2130903868, 2130903869, 2130903870};
    public static final int[] attrs_3222_3290_3449 = new int[]{2130903222, 2130903290, 2130903449};
    public static final int[] attrs_3290 = new int[]{2130903290};
    public static final int[] attrs_3143_3145_3290_3449_3869_3870_4071_4073 = new int[]{2130903143, 2130903145, 2130903290, 2130903449, 2130903869, 2130903870, 2130904071, 2130904073};
    public static final int[] attrs_3290_3349_3940 = new int[]{2130903290, 2130903349, 2130903940};
    public static final int[] attrs_3218_3289_3290_3291_3292_3449_3869_3870_3871_3872 = new int[]{2130903218, 2130903289, 2130903290, 2130903291, 2130903292, 2130903449, 2130903869, 2130903870, 2130903871, 2130903872};
    public static final int[] attrs_3290_3449_3905 = new int[]{2130903290, 2130903449, 2130903905};
    public static final int[] attrs_3449_3533_3534 = new int[]{2130903449, 2130903533, 2130903534};
    public static final int[] attrs_3290_3449_3450 = new int[]{2130903290, 2130903449, 2130903450};
    public static final int[] attrs_3290_3449 = new int[]{2130903290, 2130903449};
    public static final int[] attrs_3841 = new int[]{2130903841};
    public static final int[] attrs_3114_3290_3449_3747_3841 = new int[]{2130903114, 2130903290, 2130903449, 2130903747, 2130903841};
    /**
     * _to_ abbreviates a run: ids ending 4101 through 4106 follow 2130903290 and 2130903449
     * consecutively, eight entries in all.
     */
    public static final int[] attrs_3290_3449_4101_to_4106 = new int[]{2130903290, 2130903449, 2130904101, 2130904102, 2130904103, 2130904104, 2130904105, 2130904106};
    public static final int[] attrs_3144_3290_3449_4072 = new int[]{2130903144, 2130903290, 2130903449, 2130904072};
    public static final int[] attrs_3144_3222_3290_3449_3450_4072 = new int[]{2130903144, 2130903222, 2130903290, 2130903449, 2130903450, 2130904072};
    /**
     * Same contents as attrs_3290_3449_3450 but a separate array object, so a write to one leaves
     * the other unchanged.
     */
    public static final int[] attrs_3290_3449_3450_alt = new int[]{2130903290, 2130903449, 2130903450};
    /**
     * Separate array object with the same ids as attrs_3143_3145_3547_3841_4071_4073.
     */
    public static final int[] attrs_3143_3145_3547_3841_4071_4073_alt = new int[]{2130903143, 2130903145, 2130903547, 2130903841, 2130904071, 2130904073};
    public static final int[] attrs_3290_3449_alt = new int[]{2130903290, 2130903449};
    public static final int[] attrs_3290_3349_3449_3548_3659_3940 = new int[]{2130903290, 2130903349, 2130903449, 2130903548, 2130903659, 2130903940};
    public static final int[] attrs_3330 = new int[]{2130903330};


}
