/*
 * Reorders the player queue after a drag in the queue list, then rebuilds the list adapter, saves
 * the new order through CommonMethods.addDataInPlayerQ, and keeps a copy in
 * PlayerQueueFragment.playerQdata.
 */
package in.white.sony.activebeats;

import in.white.sony.activebeats.util.SongListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class HandleDrop implements DraggableListView.DropListener {

    String[][] data ;

    @Override
    public void drop(int from, int to) {
        // Copies every row except the dragged one and inserts the dragged row right after the row
        // at index to. Example: [A,B,C,D] with from 0 and to 2 gives [B,C,A,D]. With from 3 and to
        // 1 it gives [A,B,D,C], and from equal to to keeps the order.
        ArrayList<String[]> localpq = new ArrayList<String[]>();
        int iCount = 0;
        String fromPQ[] = Constants.player_queue.get(from);
        for (iCount = 0; iCount < Constants.player_queue.size(); iCount++) {

            if (iCount != from)
                localpq.add(Constants.player_queue.get(iCount));

            if (iCount == to) {
                localpq.add(fromPQ);
                // Ensures the dragged row is inserted only once.
                to = -1;
            }

        }
        Constants.player_queue = localpq;
        // Each slot then receives the queue's own row array, so the row width comes from the queue
        // and not from this 7.
        data = new String[Constants.player_queue.size()][7];
        for (int i = 0; i < Constants.player_queue.size(); i++) {
            data [i] = Constants.player_queue.get(i);
        }

        PlayerQueueFragment.playerQueueAdapter = new SongListAdapter(MainActivity.cContext, data, "Player queue",9);
        PlayerQueueFragment.playerQueue_List.setAdapter(PlayerQueueFragment.playerQueueAdapter);

        CommonMethods.addDataInPlayerQ(MainActivity.cContext, data);
        // Copies only the outer array; the rows are still shared with player_queue.
        PlayerQueueFragment.playerQdata = Arrays.copyOf(data, data.length);
    }
}
