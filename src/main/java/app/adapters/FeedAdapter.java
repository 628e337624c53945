/*
 * Keeps the feed as one flat list of FeedItem rows, each carrying an integer type that h maps to a
 * view class and g fills with data. updateFeed builds the list from a FolderList: the user's own
 * post block, then pinned posts, then regular posts, with ads from AdPool slotted in between
 * sections. updateReviews appends or replaces review rows, updateCurrentPost swaps the own-post
 * block at the top, and refreshLoading moves the loading row to the end. Header, loading,
 * moderation and banner rows are static shared instances, so every contains and remove on them
 * works by identity.
 */
package app.adapters;

import android.net.Uri;
import android.os.SystemClock;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.ads.NativeAd;
import app.chat.items.FolderList;
import app.chat.items.Post;
import app.chat.items.Profile;
import app.chat.data.Range;
import app.controller.AdPool;
import app.controller.PostController;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.drawables.InsetColorDrawable;
import app.header.AdView;
import app.header.BannerView;
import app.header.LoadingFrameView;
import app.header.ModerationStatusView;
import app.header.PostView;
import app.header.ReviewView;
import app.header.SearchHeaderView;
import app.sticker.StickerRenderer;
import app.ui.cards.IconBadgeView;
import app.ui.cards.OutlineView;
import app.ui.cards.TappableRecyclerView;
import app.worker.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends b.l.b.y.e_2<b.l.b.y.a0> {
	public static final FeedItem adBanner;
	public static final FeedItem commentsHeader;
	public static final FeedItem filtersHeader;
	public static final FeedItem loadingItem;
	public static final FeedItem moderationStatus;
	public static final TitleItem myPostHeader;
	public static final FeedItem pinnedHeader;
	/**
	 * The own-post row created by the last buildPostItems call; updateCurrentPost removes exactly
	 * this object before building a new block.
	 */
	public PostItem currentPostItem;
	/**
	 * Rows in display order; b and g tolerate null entries, but c would throw on one.
	 */
	public final ArrayList<FeedItem> items;

	public FeedAdapter() {
		ArrayList<FeedItem> arrayList = new ArrayList<>();
		this.items = arrayList;
		this.currentPostItem = null;
		j(true);
	}

	@Override
	public int a() {
		return this.items.size();
	}

	@Override
	public long b(int i) {
		FeedItem feedItem = this.items.get(i);
		// A null row gets id -1; otherwise posts use their owner id, reviews their Range max, and
		// all other rows their random negative stableId.
		return feedItem == null ? -1 : feedItem.getStableId();
	}

	@Override
	public int c(int i) {
		return this.items.get(i).type;
	}

	public static class PostItem extends FeedItem {
		public final Post post;

		public PostItem(Post post2) {
			super(1);
			this.post = post2;
		}

		@Override
		public long getStableId() {
			return this.post.getOwnerId();
		}
	}

	public static class ReviewItem extends FeedItem {
		public final Range review;

		public ReviewItem(Range message) {
			super(9);
			this.review = message;
		}

		@Override
		public long getStableId() {
			return this.review.max();
		}
	}

	public static class TitleItem extends FeedItem {
		public final int titleRes;

		public TitleItem(int i) {
			super(4);
			this.titleRes = i;
		}
	}

	@Override
	public void g(b.l.b.y.a0 viewHolder, int i) {
		// Positions past the end and null rows leave the holder untouched.
		if (i < a()) {
			FeedItem item = this.items.get(i);
			if (item != null) {
				// Type 1 is a post, 4 a title header, 5 the moderation status, 7 an ad and 9 a
				// review; the loading row (2) and banner (10) get nothing bound.
				int i2 = item.type;
				if (i2 != 1) {
					if (i2 != 7) {
						if (i2 != 9) {
							if (i2 != 4) {
								if (i2 == 5) {
									ModerationStatusView moderationView = (ModerationStatusView) viewHolder.a;
									PostController feedController = PostController.getInstance();
									feedController.ensureLoaded();
									int icon = 0;
									// The state picks the label, icon, background color and
									// close-icon visibility: 1 shows the on-moderation label, 2
									// the published label with a close icon, 3 and 4 a rejection
									// with a vulgar or spam reason, 5 a refusal and 6 the
									// hidden-by-user label. Any other state keeps icon 0 and the
									// view's previous label and background.
									switch (feedController.state) {
										case 1: {
											moderationView.label.setText(R.string.on_moderation);
											icon = R.drawable.ic_clock;
											InsetColorDrawable background = moderationView.background;
											background.color = ThemeManager.getInstance().yellow;
											background.applyColor();
											moderationView.closeIcon.setVisibility(View.GONE);
											break;
										}
										case 2: {
											moderationView.label.setText(R.string.published);
											InsetColorDrawable background = moderationView.background;
											background.color = ThemeManager.getInstance().accent;
											background.applyColor();
											moderationView.closeIcon.setVisibility(View.VISIBLE);
											icon = R.drawable.ic_check;
											break;
										}
										case 3: {
											moderationView.label.setText(Application.context.getString(R.string.rejected_for_reason,
													Application.context.getString(R.string.reason_vulgar)));
											InsetColorDrawable background = moderationView.background;
											background.color = ThemeManager.getInstance().red;
											background.applyColor();
											moderationView.closeIcon.setVisibility(View.GONE);
											icon = R.drawable.ic_not;
											break;
										}
										case 4: {
											moderationView.label.setText(Application.context.getString(R.string.rejected_for_reason,
													Application.context.getString(R.string.reason_spam)));
											InsetColorDrawable background = moderationView.background;
											background.color = ThemeManager.getInstance().red;
											background.applyColor();
											moderationView.closeIcon.setVisibility(View.GONE);
											icon = R.drawable.ic_not;
											break;
										}
										case 5: {
											moderationView.label.setText(R.string.refusal_to_publish);
											InsetColorDrawable background = moderationView.background;
											background.color = ThemeManager.getInstance().red;
											background.applyColor();
											moderationView.closeIcon.setVisibility(View.GONE);
											icon = R.drawable.ic_not;
											break;
										}
										case 6: {
											moderationView.label.setText(R.string.you_hide_post);
											icon = R.drawable.ic_info;
											InsetColorDrawable background = moderationView.background;
											background.color = ThemeManager.getInstance().accent;
											background.applyColor();
											moderationView.closeIcon.setVisibility(View.GONE);
											break;
										}
										default:
											break;
									}
									// Text color is chosen to be readable on the background, and
									// the shadow is the readable color for that text color at 0.1
									// alpha, giving a faint contrasting shadow.
									int textColor = ThemeManager.getReadableTextColor(moderationView.background.color);
									int i3 = ThemeManager.withAlpha(ThemeManager.getReadableTextColor(textColor), 0.1f);
									moderationView.statusIcon.setIcon(icon, textColor);
									moderationView.label.setTextColor(textColor);
									IconBadgeView statusIcon = moderationView.statusIcon;
									float f = Dimens.shadowRadius;
									statusIcon.setShadow(f, 0.0f, f, i3);
									moderationView.label.setShadowLayer(f, 0.0f, f, i3);
									// A visibility of 0 is View.VISIBLE, so only the published
									// state, which showed the close icon, recolors it.
									if (moderationView.closeIcon.getVisibility() == 0) {
										moderationView.closeIcon.setIcon(R.drawable.ic_close, textColor);
										moderationView.closeIcon.setShadow(f, 0.0f, f, i3);
									}
								}
							} else if (item.equals(commentsHeader)) {
								((SearchHeaderView) viewHolder.a).setTitle(((TitleItem) item).titleRes);
							} else {
								// Title rows other than commentsHeader also show a filters icon in
								// their close button; commentsHeader only sets its title.
								SearchHeaderView searchHeaderView2 = (SearchHeaderView) viewHolder.a;
								int i4 = ((TitleItem) item).titleRes;
								searchHeaderView2.closeButton.setIcon(R.drawable.ic_filters, ThemeManager.getInstance().surface);
								searchHeaderView2.closeButton.setVisibility(View.VISIBLE);
								searchHeaderView2.titleView.setText(i4);
							}
						} else {
							ReviewView reviewView = (ReviewView) viewHolder.a;
							Range message = ((ReviewItem) item).review;
							// Width for name and text is the screen width minus three margins and
							// avatar.b.right, e.g. 1080 - 3 * 40 - 100 = 860 px.
							int i5 = Dimens.displaySize.x - (ReviewView.margin * 3);
							d.d1.d_2 avatar = reviewView.avatar;
							int i6 = i5 - avatar.b.right;
							// The Range min is used as the author's user id, and an unknown id
							// still yields a placeholder profile, so the name, avatar code and
							// color are never missing.
							Profile userOrPlaceholder = UserDatabase.getInstance().getUserOrPlaceholder(message.min());
							reviewView.nameLayout = b.e.b.b_2.E0(userOrPlaceholder.getName(), i6, ReviewView.namePaint, Layout.Alignment.ALIGN_NORMAL);
							// A zero offset from message.offset(12) means there is no text, so
							// null is laid out; otherwise the string at pos plus that offset is
							// used.
							int b2 = message.offset(12);
							reviewView.textLayout = b.e.b.b_2.q0(b2 != 0 ? message.string(b2 + message.pos) : null, i6, ReviewView.textPaint, Layout.Alignment.ALIGN_NORMAL);
							// The avatar image is loaded from a content URI built from the
							// profile's code at avatarSize.
							Uri e = StickerRenderer.getInstance().buildContentUri(userOrPlaceholder.getCode(), ReviewView.avatarSize);
							d.b1.g.c.c_2 a2 = d.b1.g.a.a.b_2.a();
							a2.e = d.d1.g.b(e);
							a2.j = avatar.a.e;
							d.b1.g.c.b_2 a3 = a2.a();
							avatar.a.i(a3);
							avatar.b(avatar.a.d());
							reviewView.colorBar.setColor(userOrPlaceholder.getColor());
							reviewView.requestLayout();
						}
					} else {
						((AdView) viewHolder.a).bind(((AdItem) item).ad.content);
					}
				} else {
					PostView postView = (PostView) viewHolder.a;
					Post post = ((PostItem) item).post;
					postView.post = post;
					postView.locked = post.isLocked();
					postView.hidden = post.isHidden();
					postView.visible = post.visible;
					String displayName = post.getDisplayName();
					int i7 = PostView.contentWidth;
					postView.nameLayout = b.e.b.b_2.q0(displayName, i7 - PostView.nameInset, PostView.namePaint, Layout.Alignment.ALIGN_NORMAL);
					// Action label priority: pinned posts show the comments label, then the user's
					// own post shows Edit, then followed posts show Open chat, and all others show
					// Write message.
					if (post.isPinned()) {
						postView.actionLayout = b.e.b.b_2.E0(post.getCommentsLabel(), i7, PostView.actionPaint, Layout.Alignment.ALIGN_OPPOSITE);
					} else if (post.getAuthorId() == SessionManager.getInstance().userId) {
						postView.actionLayout = b.e.b.b_2.E0(Application.context.getString(R.string.edit), i7, PostView.actionPaint, Layout.Alignment.ALIGN_OPPOSITE);
					} else if (post.isFollowing()) {
						postView.actionLayout = b.e.b.b_2.E0(Application.context.getString(R.string.open_chat), i7, PostView.actionPaint, Layout.Alignment.ALIGN_OPPOSITE);
					} else {
						postView.actionLayout = b.e.b.b_2.E0(Application.context.getString(R.string.write_message), i7, PostView.actionPaint, Layout.Alignment.ALIGN_OPPOSITE);
					}
					postView.update();
				}
			}
		}
	}

	@Override
	public b.l.b.y.a0 h(ViewGroup viewGroup, int i) {
		// Any view type not listed below falls back to a plain OutlineView.
		View outlineView = new OutlineView(viewGroup.getContext());
		if (i == 1) {
			outlineView = new PostView(viewGroup.getContext());
		} else if (i == 2) {
			outlineView = new LoadingFrameView(viewGroup.getContext());
		} else if (i == 4) {
			outlineView = new SearchHeaderView(viewGroup.getContext());
		} else if (i == 5) {
			outlineView = new ModerationStatusView(viewGroup.getContext());
		} else if (i == 7) {
			outlineView = new AdView(viewGroup.getContext());
		} else if (i == 9) {
			outlineView = new ReviewView(viewGroup.getContext());
		} else if (i == 10) {
			outlineView = new BannerView(viewGroup.getContext(), Dimens.bannerHeight);
		}
		// Every row fills the parent's width and wraps its content height.
		outlineView.setLayoutParams(new b.l.b.y.n(-1, -2));
		// Ad rows (type 7) get a WrappedHolder, while all other rows use
		// TappableRecyclerView.ItemHolder.
		return i == 7 ? new WrappedHolder(outlineView) : new TappableRecyclerView.ItemHolder(outlineView);
	}

	@Override
	public void i(b.l.b.y.a0 viewHolder) {
		if (viewHolder instanceof WrappedHolder) {
			boolean z = ((WrappedHolder) viewHolder).a instanceof AdView;
		}
	}

	public static class AdItem extends FeedItem {
		public final NativeAd ad;

		public AdItem(NativeAd nativeAd) {
			super(7);
			this.ad = nativeAd;
		}
	}

	public static class WrappedHolder extends b.l.b.y.a0 {
		public WrappedHolder(View view) {
			super(view);
		}
	}

	/**
	 * Takes the first ad from AdPool and inserts it two rows before the end of list, asking the
	 * pool to load more once the pool is empty. If the list has two rows or fewer, the ad goes
	 * back to the end of the pool instead. Example: with 5 rows the ad lands at index 3. Any
	 * exception is swallowed, so building the feed goes on without an ad.
	 */
	public final void insertAdIfAvailable(List<FeedItem> list) {
		NativeAd nativeAd = null;
		try {
			AdPool a2 = AdPool.getInstance();
			if (a2.ads.size() == 0) {
				a2.loadMore();
			} else {
				nativeAd = a2.ads.remove(0);
				if (a2.ads.size() == 0) {
					a2.loadMore();
				}
			}
			if (nativeAd != null) {
				if (Math.max(0, list.size() - 2) == 0) {
					AdPool a3 = AdPool.getInstance();
					a3.ads.add(nativeAd);
					return;
				}
				list.add(Math.max(0, list.size() - 2), new AdItem(nativeAd));
			}
		} catch (Throwable th) {
		}
	}

	public static class FeedItem {
		/**
		 * Negated result of randomLong; getLastTimestamp and findItemIndex only act on positive
		 * ids, so generic rows are never picked by them.
		 */
		public final long stableId = (-AppUtils.randomLong(0L, SystemClock.elapsedRealtimeNanos()));
		public final int type;

		public FeedItem(int i) {
			this.type = i;
		}

		public long getStableId() {
			return this.stableId;
		}
	}

	/**
	 * Returns null rather than throwing for a position outside the list.
	 */
	public FeedItem getItem(int i) {
		if (i < 0 || i >= this.items.size()) {
			return null;
		}
		return this.items.get(i);
	}

	/**
	 * Scans from the end for the last row with a positive id, such as a post's owner id or a
	 * review's max, and returns 0 when no such row exists.
	 */
	public long getLastTimestamp() {
		for (int size = this.items.size() - 1; size >= 0; size--) {
			FeedItem feedItem = this.items.get(size);
			if (feedItem != null && feedItem.getStableId() > 0) {
				return feedItem.getStableId();
			}
		}
		return 0;
	}

	/**
	 * Own-post block: the my-post header, then the moderation status unless the post is published
	 * (state 2) and the hide preference is set, then the post row, which also becomes
	 * currentPostItem.
	 */
	public final List<FeedItem> buildPostItems(Post post) {
		ArrayList<FeedItem> arrayList = new ArrayList<>();
		arrayList.add(myPostHeader);
		PostController f = PostController.getInstance();
		f.ensureLoaded();
		// ensureLoaded runs first so that state and storage are read only after loading.
		if (f.state != 2 || !f.storage.prefs.getBoolean("feed.state.my.state.hide", false)) {
			arrayList.add(moderationStatus);
		}
		PostItem postItem = new PostItem(post);
		this.currentPostItem = postItem;
		arrayList.add(postItem);
		return arrayList;
	}

	public Post getPostAt(int i) {
		if (i >= 0 && i < this.items.size()) {
			FeedItem feedItem = this.items.get(i);
			if (feedItem instanceof PostItem) {
				return ((PostItem) feedItem).post;
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first post or review row whose stable id equals j or whose size
	 * (for a post) or total (for a review) equals j2. A non-positive argument never matches, and
	 * -1 means no row matched.
	 */
	public final int findItemIndex(long j, long j2) {
		for (int i = 0; i < this.items.size(); i++) {
			FeedItem feedItem = this.items.get(i);
			if (feedItem != null && feedItem.type == 1) {
				PostItem postItem = (PostItem) feedItem;
				if (j > 0 && feedItem.getStableId() == j) {
					return i;
				}
				if (j2 > 0 && j2 == postItem.post.getSize()) {
					return i;
				}
			} else if (feedItem != null && feedItem.type == 9) {
				ReviewItem r2 = (ReviewItem) feedItem;
				if (j > 0 && feedItem.getStableId() == j) {
					return i;
				}
				if (j2 > 0 && j2 == r2.review.total()) {
					return i;
				}
			}
		}
		return -1;
	}

	public void updateFeed(FolderList folderList) {
		// A fixed list replaces every row; otherwise new rows are appended after the loading row
		// is taken out.
		if (folderList.fixed) {
			this.items.clear();
		} else {
			this.items.remove(loadingItem);
		}
		a.b();
		// Row count before anything is added, so the final call can report the new rows as
		// starting at this index.
		int size = this.items.size();
		// The own-post block is built only for a fixed list with a selected post, and it goes in
		// at index 0.
		List<FeedItem> arrayList = (!folderList.fixed || folderList.selected == null) ? new ArrayList<>() : buildPostItems(folderList.selected);
		ArrayList arrayList2 = new ArrayList();
		if (folderList.fixed && folderList.pinned.size() > 0) {
			arrayList2.add(pinnedHeader);
			for (int i = 0; i < folderList.pinned.size(); i++) {
				arrayList2.add(new PostItem(folderList.pinned.get(i)));
			}
		}
		ArrayList arrayList3 = new ArrayList();
		if (folderList.fixed) {
			arrayList3.add(filtersHeader);
		}
		for (int i2 = 0; i2 < folderList.regular.size(); i2++) {
			arrayList3.add(new PostItem(folderList.regular.get(i2)));
		}
		if (arrayList.size() > 0) {
			this.items.addAll(0, arrayList);
		}
		// Before each non-empty section an ad may be placed near the end of the rows already
		// present, and one more attempt follows the last section.
		if (arrayList2.size() > 0) {
			insertAdIfAvailable(this.items);
			this.items.addAll(arrayList2);
		}
		if (arrayList3.size() > 0) {
			insertAdIfAvailable(this.items);
			this.items.addAll(arrayList3);
		}
		insertAdIfAvailable(this.items);
		a.b();
		// Number of rows added, e.g. 3 rows before and 10 after gives 7 rows starting at index 3.
		int size2 = this.items.size() - size;
		a.e(size, size2);
	}

	public boolean isLoading() {
		return this.items.contains(loadingItem);
	}

	/**
	 * Removes the loading row and adds the banner and comments header when reviews arrive and no
	 * comments header is present yet. Each review then replaces the row matching its max or total
	 * in place, or is appended when no row matches.
	 */
	public void updateReviews(List<Range> list) {
		this.items.remove(loadingItem);
		if (list.size() > 0 && !this.items.contains(commentsHeader)) {
			this.items.add(adBanner);
			this.items.add(commentsHeader);
		}
		for (int i = 0; i < list.size(); i++) {
			Range message = list.get(i);
			int findItemIndex = findItemIndex(message.max(), message.total());
			if (findItemIndex == -1) {
				this.items.add(new ReviewItem(message));
			} else {
				this.items.set(findItemIndex, new ReviewItem(message));
			}
		}
		a.b();
	}

	/**
	 * Removes the current post row and its header and status rows, then puts a fresh own-post
	 * block at the top; a null post leaves no block.
	 */
	public void updateCurrentPost(Post post) {
		PostItem postItem = this.currentPostItem;
		if (postItem != null) {
			this.items.remove(postItem);
		}
		this.items.remove(myPostHeader);
		this.items.remove(moderationStatus);
		if (post != null) {
			this.items.addAll(0, buildPostItems(post));
		}
		a.b();
	}

	/**
	 * Removing before adding keeps a single loading row, always last, before a
	 * ScrollToLastRunnable is posted with no delay.
	 */
	public void refreshLoading() {
		this.items.remove(loadingItem);
		this.items.add(loadingItem);
		Application.postDelayed(new ScrollToLastRunnable(this), 0L);
	}

	static {
		// Shared row instances; FeedItem does not override equals, so contains, remove and the
		// commentsHeader check in g all compare these exact objects.
		FeedItem feedItem = new FeedItem(2);
		loadingItem = feedItem;
		filtersHeader = new TitleItem(R.string.filters);
		commentsHeader = new TitleItem(R.string.comments);
		moderationStatus = new FeedItem(5);
		myPostHeader = new TitleItem(R.string.my_post);
		FeedItem feedItem2 = new FeedItem(10);
		adBanner = feedItem2;
		pinnedHeader = new TitleItem(R.string.post_pin_list);
	}
}
