/*
 * Describes each shopping platform whose price-protection page can be opened. Each entry bundles a
 * display title, an app name, a deep-link URL, an Android package name and an icon asset name.
 */
package com.bravador.ai.savings;

public enum SavingsPriceProtectionPlatform {

    /**
     * The app URLs are percent-encoded deep links kept exactly as written. Decoding or
     * reformatting them would change the string handed to the target app.
     */
    JD("京东价保", "京东", "openApp.jdMobile://virtual?params=%7B%22category%22%3A%22jump%22%2C%22des%22%3A%22m%22%2C%22url%22%3A%22https%3A%2F%2Fh5.m.jd.com%2Fpb%2F016454810%2F2RePMzTqg6UoffvMwtwVeMcnPGeg%2Findex.html%3FdefaultViewTab%3D0%26appId%3Dnull%26type%3D25%23%2F%22%7D", "com.jingdong.app.mall", "savings_brand_jd"), TAOBAO("淘宝价保", "淘宝", "tbopen://m.taobao.com/tbopen/index.html?h5Url=https%3A%2F%2Fpages.tmall.com%2Fwow%2Fz%2Fmarketing-tools%2Fmkt%2Fprice-center&action=ali.open.nav&module=h5&bootImage=0", "com.taobao.taobao", "savings_brand_taobao"), VIPSHOP("唯品会价保", "唯品会", "vipshop://showWebview?url=https%3A%2F%2Fm.vip.com%2Fv3%2Findex.html%23%2Fvipshop%2Forder%2Fpages%2FinSuerOrder%2FinSuerOrderPage%2FinSuerOrderPage", "com.achievo.vipshop", "savings_brand_vip");

    /**
     * The entries list is built once from values(), in declaration order: JD, TAOBAO, VIPSHOP.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String title;

    private final String appName;

    private final String appUrl;

    private final String packageName;

    private final String iconAssetName;

    private SavingsPriceProtectionPlatform(String title, String appName, String appUrl, String packageName, String iconAssetName) {
    this.title = title;
    this.appName = appName;
    this.appUrl = appUrl;
    this.packageName = packageName;
    this.iconAssetName = iconAssetName;
}

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppUrl() {
        return this.appUrl;
    }

    /**
     * The message is rebuilt on each call by replacing every occurrence of {platform} with
     * appName, matching case-sensitively because of the false argument. For JD, the placeholder
     * becomes 京东.
     */
    public final String getFailureMessage() {
        return kotlin.text.StringsKt.replace("未能打开{platform}，请确认已安装对应 App 后重试", "{platform}", this.appName, false);
    }

    public final String getIconAssetName() {
        return this.iconAssetName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getTitle() {
        return this.title;
    }
}
