package com.galmevex.enumerate;

/**
 * Pay types of a stock-out order: the value is the server's pay_type, the name is shown.
 */
public enum PayType {
    ALIPAY("alipay", "支付宝"), WXPAY("wxpay", "微信"), CASH("cash", "现金"), ARREAR("arrear", "欠款");

    private final String value;
    private final String name;

    PayType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The shown name of a pay_type value; "" for an unknown one.
     */
    public static String getNameById(String id) {
        for (PayType type : values()) {
            if (type.value.equals(id)) {
                return type.name;
            }
        }
        return "";
    }
}
