package app.ui.tabs;

import android.view.View;

import com.tellaria.Application;

import app.api.ApiRequest;
import app.chat.data.RecordList;
import app.chat.data.Request;
import app.chat.items.Bundle2;
import app.core.EventBus;
import app.crash.FilterManager;
import app.requests.RequestManager;
import app.ui.base.OverlayFragment;
import app.ui.cards.DeckLayout;
import app.ui.cards.ProfileCardView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The dating deck tab: a DeckLayout of profile cards, filled page by page from the server
 * ("likes.cards", answering a RecordList of card tables). The deck asks for more through
 * DeckListener when ten or fewer cards are pending, and again when it runs out. Each page carries
 * the search filters; when they change (filtersChanged) the deck starts over.
 */
public class ProfilesTab extends OverlayFragment implements EventBus.EventObserver {
    /** Cards asked for per page. */
    public static final int PAGE_SIZE = 20;

    public DeckLayout deck;
    public final DeckListener deckListener = new DeckListener(this);
    /** A page is being loaded; the deck asks for no other meanwhile. */
    public boolean loading;
    /** The last like was refused for want of likes; cleared when a like goes through again. */
    public boolean outOfLikes;
    /** Cards received so far, sent as the offset of the next page. */
    public int loadedCount;
    /** The last page came back short: no further page is asked for until a restart. */
    public boolean endReached;
    /** Bumped when the filters change, so a page asked for under the old filters is dropped. */
    private int loadGeneration;

    @Override
    public String getScreenName() {
        return "ProfilesTab";
    }

    @Override
    public View createContent() {
        deck = new DeckLayout(context);
        deck.setCallback(deckListener);
        return deck;
    }

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.filtersChanged);
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.filtersChanged);
    }

    @Override
    public void onEvent(int id, Object... args) {
        // the cards shown were chosen by the old filters: drop them and load the first page
        if (id == EventBus.filtersChanged && deck != null) {
            deck.pendingProfiles.clear();
            for (ProfileCardView card : deck.cardViews) {
                card.bindProfile(null);
                deck.removeView(card);
            }
            loadGeneration++;
            loading = false;
            setLoadingMore(true);
        }
    }

    @Override
    public void onDelayedVisible() {
        // An empty deck loads its first page when the tab is first shown.
        if (deck != null && deck.hasNoCards() && !loading) {
            setLoadingMore(true);
        }
    }

    /**
     * Loads the next page of cards into the deck. restart (the deck ran out of cards) starts over
     * from the first page, since cards already swiped are no longer served.
     */
    public void setLoadingMore(final boolean restart) {
        if (loading || (endReached && !restart)) {
            return;
        }
        loading = true;
        if (restart) {
            loadedCount = 0;
            endReached = false;
        }
        final int offset = loadedCount;
        final int generation = loadGeneration;
        RequestManager.getInstance().queue.post(() -> {
            final List<Bundle2> cards = new CardsRequest(offset, PAGE_SIZE).execute();
            Application.postDelayed(() -> {
                if (generation == loadGeneration) {
                    onCardsLoaded(cards);
                }
            }, 0L);
        });
    }

    public void onCardsLoaded(List<Bundle2> cards) {
        loading = false;
        if (cards == null) {
            return;
        }
        loadedCount += cards.size();
        endReached = cards.size() < PAGE_SIZE;
        if (deck != null) {
            deck.setProfiles(cards);
        }
    }

    /** A like was refused because no likes are left; the paywall follows. */
    public void onOutOfLikes() {
        outOfLikes = true;
    }

    /** The deck's callback: the deck reaches its tab through it. */
    public static class DeckListener implements DeckLayout.Listener {
        public final ProfilesTab tab;

        public DeckListener(ProfilesTab tab) {
            this.tab = tab;
        }
    }

    /** "likes.cards": a page of profile cards to swipe. */
    public static class CardsRequest extends ApiRequest<List<Bundle2>> {
        public CardsRequest(int offset, int count) {
            super("likes.cards", false);
            putParam("offset", offset);
            putParam("count", count);
            try {
                JSONObject filters = FilterManager.getInstance().buildRequestParams();
                for (Iterator<String> keys = filters.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    putParam(key, filters.get(key));
                }
            } catch (Exception e) {
                Application.logError(e);
            }
        }

        @Override
        public List<Bundle2> parseResponse(ByteBuffer buffer) {
            RecordList list = RecordList.parseRoot(buffer);
            List<Bundle2> cards = new ArrayList<>();
            int count = list.recordLength();
            for (int i = 0; i < count; i++) {
                Request record = list.record(i);
                if (record != null) {
                    cards.add(new Bundle2(record));
                }
            }
            return cards;
        }
    }
}
