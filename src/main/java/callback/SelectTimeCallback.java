/*
 * Delivers a picked date, an hour and minute, or a formatted time string.
 */
package callback;

/**
 * 选择时间回调
 */
public interface SelectTimeCallback {

    public void getYMD(int year,int month,int day);

    public void getHMS(int hour,int minute);

    public void getTimeStr(String time);

}
