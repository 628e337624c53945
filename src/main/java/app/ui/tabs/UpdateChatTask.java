/*
 * Captures an id and a flag so the search screen's result-list update can run later as a Runnable.
 */
package app.ui.tabs;

public final class UpdateChatTask implements Runnable {
    public final long id;
    public final boolean flag;
    public final SearchScreen owner;

    public UpdateChatTask(SearchScreen owner, long id, boolean flag) {
        this.owner = owner;
        this.id = id;
        this.flag = flag;
    }

    @Override
    public final void run() {
        owner.resultList.update(id, flag);
    }
}
