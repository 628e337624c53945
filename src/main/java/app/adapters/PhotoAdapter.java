/*
 * Backs six photo slots: a() always returns 6, filled slots come from photos, and the remaining
 * slots bind null media. Adding and removing copy the list, compare old and new through
 * PhotoDiffCallback, and only then swap the new list in. updatePhoto instead replaces one entry in
 * place, matched by id. Every cell spans the full width and takes the height given at
 * construction.
 */
package app.adapters;

import android.view.ViewGroup;

import app.ui.cards.TappableRecyclerView;
import app.header.AttachmentView;
import app.chat.items.Attachment;
import app.models.data.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes","unchecked"})
public class PhotoAdapter extends b.l.b.y.e_2 {

    // Height passed to every cell's layout params in h.
    public final int height;

    // add and remove reassign this field rather than changing the list, so the diff callback keeps
    // an unchanged copy of the previous list.
    public List<Attachment> photos = new ArrayList<>();

    public PhotoAdapter(int height) { this.height = height; }

    @Override
    public int c(int position) {
        // Type 1 marks a filled slot and 0 an empty one. With two photos, positions 0 and 1 give 1
        // and positions 2 to 5 give 0.
        return position >= 0 && position < photos.size() ? 1 : 0;
    }

    @Override
    public void g(b.l.b.y.a0 rawHolder, int position) {
        final TappableRecyclerView.ItemHolder h = (TappableRecyclerView.ItemHolder)rawHolder;
        // Positions past the end of the photo list are empty slots and get null media.
        if (position >= photos.size()) {
            ((AttachmentView)h.a).setMedia(null);
        } else {((AttachmentView)h.a).setMedia(photos.get(position)); }
    }

    public void addPhoto(final Attachment md) {
        final List<Attachment> newPhotos = new ArrayList<>(photos);
        newPhotos.add(md);
        // The callback compares the current photos with the new copy. result.a(this) runs only
        // after the field holds the new list.
        final b.l.b.n.d_2 result = b.l.b.n.a(new PhotoDiffCallback(photos, newPhotos));
        photos = newPhotos;
        result.a(this);
    }

    public List<Long> getPhotoIds() {
        final List<Long> ids = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            // Entries whose isEmpty is true are skipped, and an entry without stored MediaInfo
            // contributes -1. The result is then reversed, so for photos A, then an unstored B, it
            // returns [-1, id of A].
            if (photos.get(i).isEmpty()) { continue; }
            final MediaInfo info = photos.get(i).stored;
            ids.add(info != null ? info.getId() : -1L);
        }
        Collections.reverse(ids);
        return ids;
    }

    public Attachment getPhoto(int position) {
        return position >= 0 && position < photos.size() ? photos.get(position) : null;
    }

    // Returns the index of the first entry whose isEmpty is true, or -1 when no entry is empty.
    public int findMainIndex() {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).isEmpty()) { return i; }
        }

        return -1;
    }

    // True while there are fewer than six entries, the slot count that a() reports.
    public boolean hasFreeSlot() { return 6 > photos.size(); }

    @Override
    public int a() { return 6; }

    @Override
    public TappableRecyclerView.ItemHolder h(ViewGroup parent, int viewType) {
        final AttachmentView cell = new AttachmentView(parent.getContext());
        cell.setLayoutParams(new b.l.b.y.n(ViewGroup.LayoutParams.MATCH_PARENT,
            height));
        return new TappableRecyclerView.ItemHolder(cell);
    }

    public void removePhoto(final int position) {
        final List<Attachment> newPhotos = new ArrayList<>(photos);
        // position must lie within photos, since ArrayList.remove throws for an index outside the
        // list.
        newPhotos.remove(position);
        final b.l.b.n.d_2 result = b.l.b.n.a(new PhotoDiffCallback(photos, newPhotos));
        photos = newPhotos;
        result.a(this);
    }

    public void updatePhoto(final Attachment media) {
        int adapterPosition = -1;
        final int photoId = media.id;
        // Takes the first entry whose id equals media.id. When nothing matches, nothing changes.
        // Otherwise that index in the current list is replaced and d is called with it.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).id == photoId) {
                adapterPosition = i;
                break;
            }
        }

        if (adapterPosition >= 0) {
            photos.set(adapterPosition, media);
            d(adapterPosition);
        }
    }

    // Compares two photo lists position by position. a needs equal getUri values and b needs equal
    // ids. A position past the end of either list never matches.
    public static class PhotoDiffCallback extends b.l.b.n.b_2 {
        public final List<Attachment> newList, oldList;

        public PhotoDiffCallback(List<Attachment> oldList, List<Attachment> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean a(int oldItemPosition, int newItemPosition) {
            final Attachment oldItem = oldItemPosition < oldList.size()
                ? oldList.get(oldItemPosition) : null;
            final Attachment newItem = newItemPosition < newList.size()
                ? newList.get(newItemPosition) : null;
            return oldItem != null && newItem != null
                && oldItem.getUri().equals(newItem.getUri());
        }

        @Override
        public boolean b(int oldItemPosition, int newItemPosition) {
            final Attachment oldItem = oldItemPosition < oldList.size()
                ? oldList.get(oldItemPosition) : null;
            final Attachment newItem = newItemPosition < newList.size()
                ? newList.get(newItemPosition) : null;
            return oldItem != null && newItem != null && oldItem.id == newItem.id;
        }

        @Override
        public int c() { return newList.size(); }

        @Override
        public int d() { return oldList.size(); }
    }
}
