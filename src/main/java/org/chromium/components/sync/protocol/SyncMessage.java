package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Base of the sync protocol messages that the browser sync engine builds and reads (the tree lacks their generated
 * classes). A message keeps its fields as protobuf wire values (number to values, in the order read or set) and is
 * written and read with protobuf-javalite's CodedOutputStream and CodedInputStream; a singular field reads its last
 * value, as protobuf does. Message and builder are one object: newBuilder() gives a fresh message, the setters fill
 * it and a() hands it on; b() is its serialized form.
 */
public abstract class SyncMessage<M extends SyncMessage<M>> {
    private final TreeMap<Integer, List<Object>> fields = new TreeMap<>();

    /** A group field (proto2 `group`, as CommitResponse's entries): its fields until the end-group tag. */
    static final class Group extends SyncMessage<Group> {}

    @SuppressWarnings("unchecked")
    public final M a() {
        return (M) this;
    }

    public final byte[] b() {
        return toByteArray();
    }

    public final byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeTo(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void writeTo(CodedOutputStream out) throws IOException {
        for (Map.Entry<Integer, List<Object>> entry : fields.entrySet()) {
            int number = entry.getKey();
            for (Object value : entry.getValue()) {
                if (value instanceof Long) {
                    out.writeInt64(number, (Long) value);
                } else if (value instanceof ByteString) {
                    out.writeBytes(number, (ByteString) value);
                } else if (value instanceof Group) {
                    out.writeTag(number, 3);
                    ((SyncMessage<?>) value).writeTo(out);
                    out.writeTag(number, 4);
                } else if (value instanceof SyncMessage) {
                    out.writeByteArray(number, ((SyncMessage<?>) value).toByteArray());
                }
            }
        }
    }

    /** Reads fields until the end of the input or an end-group tag; a malformed input throws IllegalArgumentException. */
    protected final M mergeFrom(CodedInputStream in) {
        try {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return a();
                int number = tag >>> 3;
                switch (tag & 7) {
                    case 0: add(number, in.readInt64()); break;
                    case 1: add(number, in.readFixed64()); break;
                    case 2: add(number, in.readBytes()); break;
                    case 3: add(number, new Group().mergeFrom(in)); break;
                    case 4: return a();
                    case 5: add(number, (long) in.readFixed32()); break;
                    default: throw new IllegalArgumentException("Malformed sync message: wire type " + (tag & 7));
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed sync message", e);
        }
    }

    protected final M mergeFrom(byte[] bytes) {
        return mergeFrom(CodedInputStream.newInstance(bytes));
    }

    private static Object wire(Object value) {
        if (value instanceof String) return ByteString.copyFromUtf8((String) value);
        if (value instanceof Integer) return ((Integer) value).longValue();
        if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
        if (value instanceof Internal.EnumLite) return (long) ((Internal.EnumLite) value).getNumber();
        return value;
    }

    protected final M set(int number, Object value) {
        List<Object> values = new ArrayList<>(1);
        values.add(wire(value));
        fields.put(number, values);
        return a();
    }

    protected final M add(int number, Object value) {
        fields.computeIfAbsent(number, key -> new ArrayList<>()).add(wire(value));
        return a();
    }

    protected final M clear(int number) {
        fields.remove(number);
        return a();
    }

    protected final boolean has(int number) {
        List<Object> values = fields.get(number);
        return values != null && !values.isEmpty();
    }

    protected final int count(int number) {
        List<Object> values = fields.get(number);
        return values == null ? 0 : values.size();
    }

    private Object last(int number) {
        List<Object> values = fields.get(number);
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }

    protected final String str(int number) {
        Object value = last(number);
        return value instanceof ByteString ? ((ByteString) value).toStringUtf8() : "";
    }

    protected final ByteString bytes(int number) {
        Object value = last(number);
        return value instanceof ByteString ? (ByteString) value : ByteString.EMPTY;
    }

    protected final long i64(int number, long defaultValue) {
        Object value = last(number);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    protected final int i32(int number, int defaultValue) {
        return (int) i64(number, defaultValue);
    }

    protected final boolean bool(int number) {
        return i64(number, 0L) != 0L;
    }

    /** A number the enum does not know reads as the default, as protobuf-lite reads it. */
    protected final <E> E enumValue(int number, IntFunction<E> forNumber, E defaultValue) {
        if (!has(number)) return defaultValue;
        E value = forNumber.apply((int) i64(number, 0L));
        return value != null ? value : defaultValue;
    }

    protected final <T extends SyncMessage<T>> T msg(int number, Supplier<T> factory) {
        return toMessage(last(number), factory);
    }

    protected final <T extends SyncMessage<T>> T msgAt(int number, int index, Supplier<T> factory) {
        return toMessage(fields.get(number).get(index), factory);
    }

    protected final <T extends SyncMessage<T>> List<T> msgs(int number, Supplier<T> factory) {
        List<Object> values = fields.get(number);
        if (values == null) return Collections.emptyList();
        List<T> out = new ArrayList<>(values.size());
        for (Object value : values) out.add(toMessage(value, factory));
        return Collections.unmodifiableList(out);
    }

    /** Repeated int32 values, written one by one or packed. */
    protected final List<Integer> ints(int number) {
        List<Object> values = fields.get(number);
        if (values == null) return Collections.emptyList();
        List<Integer> out = new ArrayList<>();
        for (Object value : values) {
            if (value instanceof Long) {
                out.add(((Long) value).intValue());
            } else if (value instanceof ByteString) {
                try {
                    CodedInputStream in = ((ByteString) value).newCodedInput();
                    while (!in.isAtEnd()) out.add(in.readInt32());
                } catch (IOException e) {
                    throw new IllegalArgumentException("Malformed packed field " + number, e);
                }
            }
        }
        return Collections.unmodifiableList(out);
    }

    @SuppressWarnings("unchecked")
    private static <T extends SyncMessage<T>> T toMessage(Object value, Supplier<T> factory) {
        if (value == null) return factory.get();
        if (value instanceof Group) {
            T message = factory.get();
            for (Map.Entry<Integer, List<Object>> entry : ((SyncMessage<?>) value).fields.entrySet()) {
                ((SyncMessage<?>) message).fields.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return message;
        }
        if (value instanceof SyncMessage) return (T) value;
        if (value instanceof ByteString) return factory.get().mergeFrom(((ByteString) value).newCodedInput());
        return factory.get();
    }
}
