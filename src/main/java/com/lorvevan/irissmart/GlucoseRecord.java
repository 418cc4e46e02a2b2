package com.lorvevan.irissmart;

/**
 * One glcTable row as the history list shows it. glucose is the display text in the unit
 * setting; the date and time texts, sample type, AD and temperature values, firmware version and
 * serial number are taken with the row but not shown in the list.
 */
class GlucoseRecord
{
    private final String glucose, commantImage, commant;
    private final long dateTime;

    GlucoseRecord(String date, String time, String glucose, String commantImage, String commant, long dateTime,
            String unit, String adValue, String tempValue, String fwVersion, String serialNumber)
    {
        this.glucose = glucose;
        this.commantImage = commantImage;
        this.commant = commant;
        this.dateTime = dateTime;
    }

    public long getDateTime() { return dateTime; }

    public String getGlucose() { return glucose; }

    public String getCommantImage() { return commantImage; }

    public String getCommant() { return commant; }
}
