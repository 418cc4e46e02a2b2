package com.lorvevan.irissmart;

/**
 * Title/value pair for one settings row, fixed at construction.
 */
class SettingItem {
	final Setting settingActivity;

    private String title;
    private String value;

    /** 생성자 */
    public SettingItem(Setting activity,String title, String value) {
		settingActivity = activity;
        this.title = title;
        this.value = value;

    }

    /** item의 title에 해당하는 값 */
    public String getTitle() { return this.title; }

    /** item의 value에 해당하는 값 */
    public String getValue() { return this.value; }
}
