/*
 * Maps one row of the User table through ORMLite and holds account, subscription and contact
 * values as plain fields with getters and setters. No field is marked as an id, and ORMLite's
 * id-based calls such as update or queryForId need one. The public constants LOGIN, PASSWORD,
 * ID_TROUSSEAU and RECEIPT_INAPP give query code the column names to filter on instead.
 */
package com.priveno.library.donnee.domainobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "User")
public class User {

    public static final String LOGIN = "login";
    @DatabaseField(columnName = LOGIN)
    private String login;

    public static final String PASSWORD = "password";
    @DatabaseField(columnName = PASSWORD)
    private String password;

    /**
     * user_account, subscription_status, user_ofer and user_acces are stored as ints, and no range
     * is checked here. A new User starts with each of them at 0 until set.
     */
    @DatabaseField(columnName = "user_account")
    private int userAccount;

    @DatabaseField(columnName = "user_status")
    private String userStatus;

    @DatabaseField(columnName = "secteurActivity")
    private String secteurActivity;

    @DatabaseField(columnName = "phone")
    private String phone;

    @DatabaseField(columnName = "codePromo")
    private String codePromo;

    public static final String ID_TROUSSEAU = "id_trousseau";
    @DatabaseField(columnName = ID_TROUSSEAU)
    private String idTrousseau;
    @DatabaseField(columnName = "subscription_name")
    private String subscriptionName;
    @DatabaseField(columnName = "message")
    private String message;
    @DatabaseField(columnName = "subscription_status")
    private int subscriptionStatus;
    @DatabaseField(columnName = "user_ofer")
    private int user_ofer;
    /**
     * Both gethasAcces and isHasAcces return this same field. Apart from ORMLite, setHasAcces is
     * the only writer.
     */
    @DatabaseField(columnName = "has_acces")
    private boolean hasAcces;
    /**
     * date_fin is a boolean flag, separate from the end_date text column below. A new User starts
     * with both hasAcces and dateFin false.
     */
    @DatabaseField(columnName = "date_fin")
    private boolean dateFin;

    public static final String RECEIPT_INAPP = "receipt_inapp";
    @DatabaseField(columnName = RECEIPT_INAPP)
    private String receiptInapp;

    @DatabaseField(columnName = "last_name")
    private String lastName;

    @DatabaseField(columnName = "first_name")
    private String firstName;

    /**
     * The Java name tokenSucces differs from its column name, so queries must use "token".
     */
    @DatabaseField(columnName = "token")
    private String tokenSucces;

    /**
     * Start and end dates are kept as text exactly as given. Nothing here parses or compares them,
     * so their format is whatever callers store.
     */
    @DatabaseField(columnName = "start_date")
    private String startDate;

    @DatabaseField(columnName = "end_date")
    private String endDate;

    /**
     * This int column is separate from the boolean hasAcces and from user_account.
     */
    @DatabaseField(columnName = "user_acces")
    private int userAcces;


    public boolean gethasAcces() {
        return hasAcces;
    }

    public void setHasAcces(boolean hasAcces) {
        this.hasAcces = hasAcces;
    }

    public boolean isDateFin() {
        return dateFin;
    }

    public void setDateFin(boolean dateFin) {
        this.dateFin = dateFin;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getSecteurActivity() {
        return secteurActivity;
    }

    public void setSecteurActivity(String secteurActivity) {
        this.secteurActivity = secteurActivity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCodePromo() {
        return codePromo;
    }

    public void setCodePromo(String codePromo) {
        this.codePromo = codePromo;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdTrousseau() {
        return idTrousseau;
    }

    public void setIdTrousseau(String idTrousseau) {
        this.idTrousseau = idTrousseau;
    }


    public String getReceiptInapp() {
        return receiptInapp;
    }

    public void setReceiptInapp(String receiptInapp) {
        this.receiptInapp = receiptInapp;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getTokenSucces() {
        return tokenSucces;
    }

    public void setTokenSucces(String tokenSucces) {
        this.tokenSucces = tokenSucces;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Despite the "is" prefix, this returns the raw int stored in user_acces, not a boolean.
     */
    public int isUserAcces() {
        return userAcces;
    }

    public void setUserAcces(int userAcces) {
        this.userAcces = userAcces;
    }

    public int getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(int userAccount) {
        this.userAccount = userAccount;
    }

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(int subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public int getUser_ofer() {
        return user_ofer;
    }

    public void setUser_ofer(int user_ofer) {
        this.user_ofer = user_ofer;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This is a second getter for hasAcces, identical to gethasAcces, so either call gives the
     * same result.
     */
    public boolean isHasAcces() {
        return hasAcces;
    }
}
