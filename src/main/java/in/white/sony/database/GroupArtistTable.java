/*
 * Maps an artist row, with the columns inherited from ArtistTableBase, into the GroupArtistTable
 * table and ties it to one programmed list; the accessors only pass the linked list object
 * through.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GroupArtistTable")
public class GroupArtistTable extends ArtistTableBase {

    public static final String LIST_ID = "programmed_list_id";

    /**
     * Stores the referenced list's list_id value rather than its generated key, and
     * foreignAutoRefresh loads that ProgrammedListTable row whenever this row is read.
     */
    @DatabaseField(
            columnName = LIST_ID,
            foreign = true,
            foreignAutoRefresh = true,
            foreignColumnName = "list_id")
    private ProgrammedListTable programmedListTable;


    public GroupArtistTable() {
    }

    public ProgrammedListTable getProgrammedListTable() {
        return programmedListTable;
    }

    public void setProgrammedListTable(ProgrammedListTable value) {
        this.programmedListTable = value;
    }

}
