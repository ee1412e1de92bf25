package cn.drarovik.ccstudentsclient.business.bean;

/**
 * One cell of a month calendar: day number and date (yyyy-MM-dd), whether it is today, has data
 * and is the chosen one. Empty cells before the first day keep all fields unset.
 */
public class DateBean {
    public String day;
    public String date;
    public boolean isToday;
    public boolean isHadData;
    public boolean isChecked;

    public String getDay() { return day; }
    public String getDate() { return date; }
    public boolean isHadData() { return isHadData; }
    public void setHadData(boolean hadData) { isHadData = hadData; }
    public void setChecked(boolean checked) { isChecked = checked; }
}
