/*
 * Carries a borrower's history as a bean of nine String fields, covering counts and several
 * repayment record lists. Callers set each field and read it back, and there is no logic,
 * validation or default beyond null.
 */
package com.rd.zjwl.vo;

/***
 * 借款人信息
 */
public class TheBorrowerInformationParam {

    /**
     * 借款次数
     */
    private String borrowTimes;
    /**
     *借款流程
     */
    private String borrowFlowList;
    /**
     *待还款
     */
    private String waitRepayCount;
    /**
     *已还款
     */
    private String hadRepayCount;
    /**
     *提前还款记录
     */
    private String earlyRepaymentList;
    /**
     *正常还款记录
     */
    private String lateRepaymentList;
    /**
     *逾期代还款记录
     */
    private String overdueRepaymentList;
    /**
     *逾期已还款记录
     */
    private String overdueRepaymentsList;
    /**
     *逾期未还款记录
     */
    private String overdueNoRepaymentsList;
    /**
     * Counts are held as Strings and never parsed here, so "3", "" and null are all kept as given.
     * Any numeric use must convert them.
     */
    public String getBorrowTimes() {
        return borrowTimes;
    }

    public void setBorrowTimes(String borrowTimes) {
        this.borrowTimes = borrowTimes;
    }

    /**
     * A whole list is held as one String, so its encoding is decided by whoever fills it. This
     * class neither splits nor checks the text.
     */
    public String getBorrowFlowList() {
        return borrowFlowList;
    }

    public void setBorrowFlowList(String borrowFlowList) {
        this.borrowFlowList = borrowFlowList;
    }

    public String getWaitRepayCount() {
        return waitRepayCount;
    }

    public void setWaitRepayCount(String waitRepayCount) {
        this.waitRepayCount = waitRepayCount;
    }

    public String getHadRepayCount() {
        return hadRepayCount;
    }

    public void setHadRepayCount(String hadRepayCount) {
        this.hadRepayCount = hadRepayCount;
    }

    public String getEarlyRepaymentList() {
        return earlyRepaymentList;
    }

    public void setEarlyRepaymentList(String earlyRepaymentList) {
        this.earlyRepaymentList = earlyRepaymentList;
    }

    public String getLateRepaymentList() {
        return lateRepaymentList;
    }

    public void setLateRepaymentList(String lateRepaymentList) {
        this.lateRepaymentList = lateRepaymentList;
    }

    public String getOverdueRepaymentList() {
        return overdueRepaymentList;
    }

    public void setOverdueRepaymentList(String overdueRepaymentList) {
        this.overdueRepaymentList = overdueRepaymentList;
    }

    /**
     * overdueRepaymentsList and overdueRepaymentList differ by one letter but are separate fields
     * with separate accessors. Setting one leaves the other untouched.
     */
    public String getOverdueRepaymentsList() {
        return overdueRepaymentsList;
    }

    public void setOverdueRepaymentsList(String overdueRepaymentsList) {
        this.overdueRepaymentsList = overdueRepaymentsList;
    }

    public String getOverdueNoRepaymentsList() {
        return overdueNoRepaymentsList;
    }

    public void setOverdueNoRepaymentsList(String overdueNoRepaymentsList) {
        this.overdueNoRepaymentsList = overdueNoRepaymentsList;
    }
}
