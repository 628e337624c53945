/*
 * Holds an ordered list of child elements and draws them in list order, each through its own draw,
 * inside whatever transform and clip the base draw sets for the group. getPath reports the first
 * child that has a path. copy and getChild look through a group that wraps exactly one nested
 * group, so both work on the same level of children, and copy wraps each child in a group of its
 * own so a transform can be set on it separately.
 */
package app.svg.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import app.sticker.StickerColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;

public class GroupElement extends VectorElement {
    /**
     * Entries may be null; drawing, getPath and copy skip or keep them as null.
     */
    public final List<VectorElement> children = new ArrayList<>();

    public GroupElement(Attributes attributes) {
        super(SHAPE_TYPE_GROUP, attributes);
        attributes.getValue("fill");
    }

    /**
     * Groups built in code get no paints, so draw applies only their transform and clip before
     * drawing the children.
     */
    public GroupElement(List<VectorElement> children) {
        super(SHAPE_TYPE_GROUP, 0, 0f);
        this.children.addAll(children);
    }

    public GroupElement() {
        super(SHAPE_TYPE_GROUP, 0, 0f);
    }

    @Override
    public Path getPath() {
        // Returns the first non-null child path in list order, which may come from a nested group;
        // null when no child has one.
        for (int i = 0; i < children.size(); i++) {
            final VectorElement child = children.get(i);
            if (child != null && child.getPath() != null) {
                return child.getPath();
            }
        }
        return null;
    }

    @Override
    public void drawContent(Canvas canvas, StickerColors colors) {
        for (int i = 0; i < children.size(); i++) {
            final VectorElement child = children.get(i);
            if (child != null) {
                child.draw(canvas, colors);
            }
        }
    }

    /**
     * A copy of the group that getChild indexes, each child in a group of its own, so a transform
     * set through the copy's getChild leaves this group and its children as they are.
     */
    public GroupElement copy() {
        // A single nested group is unwrapped recursively, matching how getChild indexes.
        if (children.size() == 1 && children.get(0) instanceof GroupElement) {
            return ((GroupElement) children.get(0)).copy();
        }
        GroupElement copy = new GroupElement();
        for (int i = 0; i < children.size(); i++) {
            final VectorElement child = children.get(i);
            copy.children.add(child == null ? null : new GroupElement(Collections.singletonList(child)));
        }
        return copy;
    }

    /**
     * With one child that is a group the index is passed down to it; with one child that is not a
     * group the result is null; otherwise the list is indexed directly, so an empty list or an
     * index out of range throws IndexOutOfBoundsException.
     */
    public VectorElement getChild(int index) {
        if (children.size() == 1) {
            final VectorElement child = children.get(0);
            if (child instanceof GroupElement) {
                return ((GroupElement) child).getChild(index);
            }
        } else {
            return children.get(index);
        }
        return null;
    }
}
