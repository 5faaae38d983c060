/*
 * Wraps one sync entity as reads and writes of fixed field numbers on the SyncMessage base. Each
 * setter stores its argument under one number and returns the entity, so calls can chain after
 * V(), and each getter reads a number back. The has-based checks let callers tell an absent field
 * from one holding its default.
 */
package org.chromium.components.sync.protocol;

/**
 * One sync entity, as committed (V() builds it) and as get_updates returns it: server id 1, parent id 2, version 4,
 * mtime 5 and ctime 6 (Unix millis), name 7, non-unique name 8, server tag 10, deleted 18, originator item id 20,
 * specifics 21, folder 22, client tag hash 23, unique position 25.
 */
public final class SyncEntity extends SyncMessage<SyncEntity> {
    public static SyncEntity V() { return new SyncEntity(); }

    public SyncEntity i(String idString) { return set(1, idString); }

    /**
     * The version written here is read back by L().
     */
    public SyncEntity o(long version) { return set(4, version); }

    public SyncEntity j(long mtimeMillis) { return set(5, mtimeMillis); }

    public SyncEntity f(long ctimeMillis) { return set(6, ctimeMillis); }

    public SyncEntity k(String name) { return set(7, name); }

    public SyncEntity l(String nonUniqueName) { return set(8, nonUniqueName); }

    public SyncEntity g(boolean deleted) { return set(18, deleted); }

    public SyncEntity m(EntitySpecifics specifics) { return set(21, specifics); }

    public SyncEntity h(boolean folder) { return set(22, folder); }

    public SyncEntity e(String clientTagHash) { return set(23, clientTagHash); }

    public SyncEntity n(UniquePosition uniquePosition) { return set(25, uniquePosition); }

    public String getIdString() { return str(1); }

    /**
     * Parent id (2), server tag (10) and originator item id (20) have readers but no setters in
     * this class; has tells whether each is present.
     */
    public boolean R() { return has(2); }

    public String H() { return str(2); }

    /**
     * Gives 0L when field 4 is absent, and there is no presence check for 4, so a zero version and
     * a missing one look the same.
     */
    public long L() { return i64(4, 0L); }

    public boolean P() { return has(5); }

    /**
     * D and z also fall back to 0L; check P or N first to tell a real zero timestamp from an unset
     * one.
     */
    public long D() { return i64(5, 0L); }

    public boolean N() { return has(6); }

    public long z() { return i64(6, 0L); }

    public String E() { return str(7); }

    public String F() { return str(8); }

    public boolean S() { return has(10); }

    public String I() { return str(10); }

    public boolean A() { return bool(18); }

    public boolean Q() { return has(20); }

    public String G() { return str(20); }

    public boolean T() { return has(21); }

    /**
     * The constructor reference lets msg build the nested EntitySpecifics type for field 21.
     */
    public EntitySpecifics J() { return msg(21, EntitySpecifics::new); }

    public boolean O() { return has(22); }

    /**
     * B reads the folder flag; O says whether field 22 was set at all.
     */
    public boolean B() { return bool(22); }

    public boolean M() { return has(23); }

    public String y() { return str(23); }

    public boolean U() { return has(25); }

    public UniquePosition K() { return msg(25, UniquePosition::new); }
}
