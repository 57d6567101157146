/*
 * Maps one notification to a database row: a unique notification id, title, description, image
 * URI, the id and type of the item it points to, and a boolean action flag. The class has no
 * @DatabaseTable annotation, so ORMLite derives the table name from the class name. The accessors
 * only pass values through.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class NotificationTable {

    /**
     * The field annotations below write their column names as literals rather than using these
     * constants, so renaming a column means changing both places.
     */
    public static final String _ID = "_id";
    public static final String NOTI_ID = "noti_id";
    public static final String NOTI_DESC = "noti_desc";
    public static final String NOTI_TITLE = "noti_title";
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_TYPE = "item_type";
    public static final String ACTION = "action";
    public static final String IMAG_URI = "image_uri";


    /**
     * Local key assigned by the database on create, separate from the notification's own noti_id.
     */
    @DatabaseField(
            canBeNull = false,
            generatedId = true,
            columnName = _ID,
            dataType = DataType.INTEGER_OBJ,
            unique = true)
    private Integer r_id;

    @DatabaseField(columnName = "noti_desc", dataType = DataType.STRING)
    private String desc;

    @DatabaseField(columnName = "noti_img_uri", dataType = DataType.STRING)
    private String img_uri;

    @DatabaseField(columnName = "noti_title", dataType = DataType.STRING)
    private String title;

    @DatabaseField(columnName = "item_id", dataType = DataType.STRING)
    private String item_id;

    @DatabaseField(columnName = "item_type", dataType = DataType.STRING)
    private String item_type;


    /**
     * Non-null with column default "0"; because the field is a primitive boolean, an object built
     * without setting it writes false.
     */
    @DatabaseField(
            canBeNull = false,
            columnName = "action",
            dataType = DataType.BOOLEAN,
            defaultValue = "0")
    private boolean action;

    /**
     * Unique and non-null. As a primitive int, an id that was never set is 0, so a second
     * notification created without an id breaks the unique constraint on the first one's 0.
     */
    @DatabaseField(canBeNull = false, columnName = "noti_id", dataType = DataType.INTEGER, unique = true)
    private int noti_id;


    public NotificationTable() {
    }


    public int getNotificationid() {
        return this.noti_id;
    }

    public String getNotificationDescription() {
        return this.desc;
    }

    public String getNotificationTitle() {
        return this.title;
    }

    public String getNotificationItem_id() {
        return this.item_id;
    }

    public String getNotificationItem_type() {
        return this.item_type;
    }

    public boolean getNotificationAction() {
        return this.action;
    }

    public String getImageUri() {
        return this.img_uri;
    }

    public void setNotificationid(int value) {
        this.noti_id = value;
    }

    public void setNotificationDescription(String value) {
        this.desc = value;
    }

    public void setNotificationTitle(String value) {
        this.title = value;
    }

    public void setNotificationItem_id(String value) {
        this.item_id = value;
    }

    public void setNotificationItem_type(String value) {
        this.item_type = value;
    }

    public void setImageUri(String value) {
        this.img_uri = value;
    }


}
