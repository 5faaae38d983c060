/*
 * A Guava Function picked by the int given at construction: 0 converts a CuesWithTiming via
 * CuesWithTimingSubtitle, and any other value turns a Cue into its serializable bundle.
 */
package androidx.media3.extractor.text;

import androidx.media3.common.text.Cue;

import com.google.common.base.Function;

public final class a_2 implements Function {
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return CuesWithTimingSubtitle.a((CuesWithTiming) obj);
            default:
                return ((Cue) obj).toSerializableBundle();
        }
    }
}
