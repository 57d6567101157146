/*
 * Stores a user's account and profile as a LoginTable row. The row holds the username and
 * password, the remaining download and stream counts, names, email, mobile number, birth date,
 * country, daman_card_no, activebeat_code, and gender, weight, height and voicecoach. Every column
 * except _id is a string. Only the first and last names are required. The accessors only assign
 * and return fields and never touch the database themselves.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LoginTable")
public class LoginTable {

    /**
     * These public names let queries refer to columns without repeating strings; gender, weight,
     * height and voicecoach have no constant and use literal column names in their annotations.
     */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String REM_DWNDS = "rem_downloads";
    public static final String REM_STREAMS = "rem_streams";
    public static final String FIRSTNAME = "firstname";
    public static final String LASTNAME = "lastname";
    public static final String MOBILE_NO = "mobileno";
    public static final String DOB = "dob";
    public static final String EMAIL_ID = "emailid";
    public static final String COUNTRY = "country";
    public static final String ACTIVEBEAT_CODE = "activebeat_code";
    public static final String DAMAN_CARD_NO = "daman_card_no";

    public static final String _ID = "_id";

    /**
     * Assigned by the database when the row is created; the class offers no getter or setter for
     * it.
     */
    @DatabaseField(
            canBeNull = false,
            generatedId = true,
            columnName = _ID,
            dataType = DataType.INTEGER_OBJ,
            unique = true)
    private Integer r_id;

    @DatabaseField(canBeNull = true, columnName = USERNAME, dataType = DataType.STRING)
    private String m_userName;

    @DatabaseField(canBeNull = true, columnName = PASSWORD, dataType = DataType.STRING)
    private String m_password;

    /**
     * Counts are kept as text, and the column default is "-1" for rows stored without a value, so
     * code that reads them must parse the string and allow for "-1".
     */
    @DatabaseField(canBeNull = true, columnName = REM_DWNDS, dataType = DataType.STRING, defaultValue = "-1")
    private String rem_downloads;

    /**
     * Same string storage and "-1" column default as rem_downloads.
     */
    @DatabaseField(canBeNull = true, columnName = REM_STREAMS, dataType = DataType.STRING, defaultValue = "-1")
    private String rem_streams;

    /**
     * Required: creating a row while firstname or lastname is null fails the NOT NULL constraint,
     * while every other profile column accepts null.
     */
    @DatabaseField(canBeNull = false, columnName = FIRSTNAME, dataType = DataType.STRING)
    private String firstname;

    @DatabaseField(canBeNull = false, columnName = LASTNAME, dataType = DataType.STRING)
    private String lastname;

    @DatabaseField(canBeNull = true, columnName = EMAIL_ID, dataType = DataType.STRING)
    private String emailid;

    @DatabaseField(canBeNull = true, columnName = MOBILE_NO, dataType = DataType.STRING)
    private String mobileno;

    @DatabaseField(canBeNull = true, columnName = DOB, dataType = DataType.STRING)
    private String dob;

    @DatabaseField(canBeNull = true, columnName = COUNTRY, dataType = DataType.STRING)
    private String country;

    @DatabaseField(canBeNull = true, columnName = DAMAN_CARD_NO, dataType = DataType.STRING)
    private String daman_card_no;

    @DatabaseField(canBeNull = true, columnName = ACTIVEBEAT_CODE, dataType = DataType.STRING)
    private String activebeat_code;

    /**
     * Stored under the literal column name "gender", which has no constant above.
     */
    @DatabaseField(canBeNull = true, columnName = "gender", dataType = DataType.STRING)
    private String gender;

    public LoginTable() {
    }

    /**
     * Returns a field declared further down; Java lets a method use a field regardless of where
     * the field is declared.
     */
    public String getVoiceCoach() {
        return voicecoach;
    }

    /**
     * Weight and height are free-form strings; no unit, range or format is checked here.
     */
    @DatabaseField(canBeNull = true, columnName = "weight", dataType = DataType.STRING)
    private String weight;
    @DatabaseField(canBeNull = true, columnName = "height", dataType = DataType.STRING)
    private String height;
    /**
     * Written by setVoiceCoach and read by getVoiceCoach near the top of the class.
     */
    @DatabaseField(canBeNull = true, columnName = "voicecoach", dataType = DataType.STRING)
    private String voicecoach;

    public String getWeight() {
        return this.weight;
    }

    public String getHeight() {
        return this.height;
    }

    public String getGender() {
        return this.gender;
    }

    public String getPassword() {
        return this.m_password;
    }

    public String getRem_downloads() {
        return this.rem_downloads;
    }

    public String getRem_streams() {
        return this.rem_streams;
    }

    public String getUserName() {
        return this.m_userName;
    }

    public String getFirstName() {
        return this.firstname;
    }

    public String getLastName() {
        return this.lastname;
    }

    public String getEmail() {
        return this.emailid;
    }

    public String getDOB() {
        return this.dob;
    }

    public String getCountry() {
        return this.country;
    }

    public String getMobileNo() {
        return this.mobileno;
    }

    public String getDamanCardNo() {
        return this.daman_card_no;
    }

    public String getActiveBeatCode() {
        return this.activebeat_code;
    }

    public void setPassword(String value) {
        this.m_password = value;
    }

    public void setRem_downloads(String value) {
        this.rem_downloads = value;
    }

    public void setRem_streams(String value) {
        this.rem_streams = value;
    }

    public void setUserName(String value) {
        this.m_userName = value;
    }

    public void setFirstName(String value) {
        this.firstname = value;
    }

    public void setLastName(String value) {
        this.lastname = value;
    }

    /**
     * Setters for the contact and card fields use lower-case names such as setemail and setdob,
     * while their getters are getEmail and getDOB, so callers must use these exact spellings.
     */
    public void setemail(String value) {
        this.emailid = value;
    }

    public void setmobileno(String value) {
        this.mobileno = value;
    }

    public void setdob(String value) {
        this.dob = value;
    }

    public void setdamancardno(String value) {
        this.daman_card_no = value;
    }

    public void setactivebeatcode(String value) {
        this.activebeat_code = value;
    }

    public void setGender(String value) {
        this.gender = value;
    }

    public void setHeight(String value) {
        this.height = value;
    }

    public void setWeight(String value) {
        this.weight = value;
    }

    /**
     * Stores the value that getVoiceCoach returns; like the other setters, it does not check the
     * value.
     */
    public void setVoiceCoach(String value) {
        this.voicecoach = value;
    }

}
