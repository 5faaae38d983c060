package app.coil.mapping;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import coil3.o_2;
import coil3.request.Options;

import java.io.File;

import paths.SourcePath;

/**
 * Maps image data to a source for Coil.
 *
 * <p>{@code kind} selects the data type: 0=Uri, 1=File, 2=path, 3=resource id, else String.
 */
public final class SourceMapper {
  public final int kind;

  public SourceMapper(final int kind) {
    this.kind = kind;
  }

  /**
   * Casts data to the type that kind expects, so data of any other type throws ClassCastException.
   * Only kind 3 can return null.
   */
  public x map(final Object data, final Options options) {
    switch (this.kind) {
      case 0:
        return o_2.j(((Uri) data).toString());
      case 1:
        return o_2.a(((File) data).getPath());
      case 2:
        return o_2.a(((SourcePath) data).bytes.utf8());
      case 3:
        {
          // Raw data is a resource id.
          final int resId = ((Number) data).intValue();
          final Context context = options.a;
          // Return null when the resource id has no entry name or doesn't exist.
          final Resources resources = context.getResources();
          final String entryName;
          try {
            entryName = resources.getResourceEntryName(resId);
          } catch (final Resources.NotFoundException e) {
            return null;
          }
          if (entryName == null) return null;
          // The URI carries the numeric id, not the entry name. The name lookup above serves only
          // as an existence check.
          return o_2.j(
              "android.resource://"
                  + context.getPackageName()
                  + '/'
                  + resId);
        }
      default:
        return o_2.j((String) data);
    }
  }
}
