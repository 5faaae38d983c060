/*
 * A Guava Predicate whose test is chosen by the int given at construction. apply casts its
 * argument to the type that case expects and hands it to a static check on GaplessInfoHolder,
 * Mp3Extractor or Mp4Extractor; any other value tests whether a Class is an interface.
 */
package androidx.media3.extractor;

import androidx.media3.container.MdtaMetadataEntry;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.InternalFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;

import com.google.common.base.Predicate;

public final class d_2 implements Predicate {
    public final int a;

    public d_2(int i) {
        this.a = i;
    }

    @Override
    public final boolean apply(Object obj) {
        // Each case casts the argument without checking it, so an object of the wrong type for the
        // chosen case throws ClassCastException.
        switch (this.a) {
            case 0:
                return GaplessInfoHolder.a((CommentFrame) obj);
            case 1:
                return GaplessInfoHolder.b((InternalFrame) obj);
            case 2:
                return Mp3Extractor.a((TextInformationFrame) obj);
            case 3:
                return Mp4Extractor.f((MdtaMetadataEntry) obj);
            case 4:
                return Mp4Extractor.b((MdtaMetadataEntry) obj);
            case 5:
                return Mp4Extractor.e((MdtaMetadataEntry) obj);
            // Every selector outside 0 to 5, negatives included, lands here.
            default:
                return ((Class) obj).isInterface();
        }
    }
}
