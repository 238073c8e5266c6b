package app.gnss;

import java.io.Serializable;

public final class BufferSegment {

    public Serializable data;
    public Object next;
    public boolean owner;
    public Object prev;
    public int pos;
    public int limit;
    public boolean shared;

    /**
     * Kind 1 gives a writable, owned 8192-byte segment. Any other kind holds strings, so share and
     * writeTo would throw ClassCastException.
     */
    public BufferSegment(int kind) {
        switch (kind) {
            case 1:
                data = new byte[8192];
                owner = true;
                shared = false;
                break;

            default:
                data = "";
                next = "";
                prev = "0.0";
                owner = true;
                break;
        }
    }

    /**
     * Wraps an existing array without owning it, so writeTo refuses it as a target.
     */
    public BufferSegment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = true;
        this.owner = false;
    }


    /**
     * Assumes a circular list with both links set, and returns null when this was the only node.
     */
    public BufferSegment pop() {
        // Check if this is the only node in the chain
        BufferSegment next = (this.next != this) ? (BufferSegment)this.next : null;

        // Update previous node's next pointer
        BufferSegment prev = (BufferSegment)this.prev;
        prev.next = (BufferSegment)this.next;

        // Update next node's prev pointer
        BufferSegment lastNext = (BufferSegment)this.next;
        lastNext.prev = prev;

        this.next = null;
        this.prev = null;

        return next;
    }

    // Inserts a segment directly after this one in the chain
    public void push(BufferSegment segment) {
        // Set the pushed segment's prev to current node
        segment.prev = this;

        // Set the pushed segment's next to current node's next
        segment.next = (BufferSegment) this.next;

        // Update the following node's prev pointer
        BufferSegment last = (BufferSegment) this.next;
        last.prev = segment;

        // Link this node to the pushed segment
        this.next = segment;
    }

    // Returns a shared segment, so the new segment and this segment share
    // the same underlying data. Will prevent writes.
    public BufferSegment share() {
        shared = true;
        return new BufferSegment((byte[]) (Object) data, pos, limit);
    }

    // Writes bytes from this segment's data into data of the target segment.
    // Throws if the target does not own its data or has no room for the bytes.
    public void writeTo(BufferSegment other, int count) {
        if (!other.owner) {
            throw new IllegalArgumentException();
        }
        if ((other.limit + count) > 8192) {
            // Compacting moves bytes that other segments may see, so shared targets are refused.
            if (other.shared) {
                throw new IllegalArgumentException();
            }
            // Example: pos 6000, limit 8000 and count 1000 need 9000. The unread 2000 plus 1000
            // fits, so bytes shift to 0 and limit ends at 3000.
            if (((other.limit + count) - other.pos) > 8192) {
                throw new IllegalArgumentException();
            }
            System.arraycopy((byte[]) (Object) other.data, other.pos, (byte[]) (Object) other.data, 0, other.limit - other.pos);
            other.limit -= other.pos;
            other.pos = 0;
        }
        System.arraycopy((byte[]) (Object) data, pos, (byte[]) (Object) other.data, other.limit, count);
        other.limit += count;
        pos += count;
    }
}
