package dorvaza.o3.browser.impl;

/**
 * định nghĩa class tiện ích về kiểu dữ liệu boolean
 */
class BooleanUtils
{
    /**
     * Returns the shared constants so no new Boolean is created.
     */
    public static Boolean getBoolean(boolean b)
    {
        return b ? Boolean.TRUE : Boolean.FALSE;
    }
}
