/*
 * Maps one row of the Languages table: a required, unique language code, a count and display name
 * kept as strings, and an image URI. Equality and hashing use only the language code, so two
 * objects with the same code count as one in sets and as map keys.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Languages")
public class LanguageTable {

    public static final String _ID = "_id";
    public static final String LANG_CODE = "language_code";
    public static final String COUNT = "count";

    public static final String IMGURI = "image_uri";
    public static final String LANGUAGE = "language";

    @DatabaseField(canBeNull = false, generatedId = true, columnName = _ID, dataType = DataType.INTEGER_OBJ, unique = true)
    private Integer r_id;

    @DatabaseField(canBeNull = false, columnName = LANG_CODE, dataType = DataType.STRING, unique = true)
    private String launguage_code;

    @DatabaseField(columnName = COUNT, dataType = DataType.STRING)
    private String count;

    @DatabaseField(columnName = IMGURI, dataType = DataType.STRING)
    private String image_uri;

    @DatabaseField(columnName = LANGUAGE, dataType = DataType.STRING)
    private String language;


    public LanguageTable() {
    }

    public String getCount() {
        return this.count;
    }

    public String getImage_uri() {
        return this.image_uri;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLaunguage_code() {
        return this.launguage_code;
    }

    public void setCount(String value) {
        this.count = value;
    }

    public void setImage_uri(String value) {
        this.image_uri = value;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public void setLaunguage_code(String value) {
        this.launguage_code = value;
    }

    /**
     * Needs a non-null language code and throws NullPointerException when none is set; equal codes
     * give equal hashes, which matches equals.
     */
    @Override
    public int hashCode() {
        return getLaunguage_code().hashCode();
    }

    /**
     * Any exception here is printed and the result is false: a ClassCastException for a
     * non-LanguageTable, or a NullPointerException for a null argument or when this object's own
     * code is null. If only the other object's code is null, the two simply compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        try {
            LanguageTable other = (LanguageTable) obj;
            flag = (this.launguage_code.equals(other.getLaunguage_code()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }


}
