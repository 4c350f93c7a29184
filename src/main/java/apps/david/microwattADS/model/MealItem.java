/*
 * Holds one meal's title, package wattage and time, microwave wattage and converted time as
 * unvalidated strings plus a numeric id, read and written through getters and setters.
 */
package apps.david.microwattADS.model;

public class MealItem {
    /**
     * No constructor sets this, so it stays 0 until setId is called.
     */
    private long id;
    private String title;
    private String pWatt;
    private String pTime;
    private String mWatt;
    private String convTime;

    /**
     * Stores each argument as given, with no parsing or null checks.
     */
    public MealItem(String mealName, String packageWatt, String packageTime, String microWatt, String convTime){
        this.title = mealName;
        this.pWatt = packageWatt;
        this.pTime = packageTime;
        this.mWatt = microWatt;
        this.convTime = convTime;
    }
    /**
     * Only the title is set; the four other strings stay null.
     */
    public MealItem(String title){
        this.title = title;
    }
    /**
     * Leaves every string null and id at 0.
     */
    public MealItem(){

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageWatt() {
        return pWatt;
    }

    public void setPackageWatt(String pWatt) {
        this.pWatt = pWatt;
    }

    public String getPackageTime() {
        return pTime;
    }

    public void setPackageTime(String pTime) {
        this.pTime = pTime;
    }

    public String getMicrowaveWatt() {
        return mWatt;
    }

    public void setMicrowaveWatt(String mWatt) {
        this.mWatt = mWatt;
    }

    public String getConvTime() {
        return convTime;
    }

    public void setConvTime(String convTime) {
        this.convTime = convTime;
    }

}
