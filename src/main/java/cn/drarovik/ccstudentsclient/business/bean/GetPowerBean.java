/*
 * Carries one integer power count, which reads 0 until the setter runs, with no range check.
 */
package cn.drarovik.ccstudentsclient.business.bean;

public class GetPowerBean {
    private int powerNumber;

    public int getPowerNumber() {
        return powerNumber;
    }

    public void setPowerNumber(int powerNumber) {
        this.powerNumber = powerNumber;
    }
}
