/*
 * Recolours bitmaps through RenderScript's 3D lookup-table intrinsic. The constructor sets up the
 * shared context, and applyLut turns a cube image into a lookup table using createLutAllocation.
 * applyLut then runs the intrinsic from the source bitmap into a new bitmap of the same size and
 * config. Every allocation and script made in a call is destroyed before that call returns.
 */
package app.collage.handlers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsic3DLUT;
import android.renderscript.Type;

@SuppressLint("NewApi")
public class RenderScriptLutFilter {

    /**
     * This is static, so each new filter replaces the RenderScript context that all instances
     * share, and destroys the one it replaces.
     */
    public static RenderScript renderScript;

    public RenderScriptLutFilter(Context context) {
        if (renderScript != null) {
            renderScript.destroy();
        }
        renderScript = RenderScript.create(context);
    }

    public Bitmap applyLut(Bitmap currBitmap, Bitmap cubeBitmap) {
        // Output goes to a new bitmap, so the source bitmap is left unchanged.
        Bitmap outputBitmap = Bitmap.createBitmap(currBitmap.getWidth(), currBitmap.getHeight(), currBitmap.getConfig());
        ScriptIntrinsic3DLUT mScriptLut = ScriptIntrinsic3DLUT.create(renderScript, Element.RGBA_8888(renderScript));
        Allocation mLutAllocation = createLutAllocation(renderScript, cubeBitmap);
        mScriptLut.setLUT(mLutAllocation);
        Allocation mInAllocation = Allocation.createFromBitmap(renderScript, currBitmap);
        Allocation mOutAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        mScriptLut.forEach(mInAllocation, mOutAllocation);
        // The result must be copied back from the allocation; the bitmap holds no pixels from the
        // script until then.
        mOutAllocation.copyTo(outputBitmap);
        mInAllocation.destroy();
        mOutAllocation.destroy();
        mLutAllocation.destroy();
        mScriptLut.destroy();
        return outputBitmap;
    }

    // Builds a 64x64x64 lookup cube from an 8x8 grid of 64x64 tiles, swapping red and blue channels.
    public final synchronized Allocation createLutAllocation(RenderScript rs, Bitmap cube) {
        Type.Builder typeBuilder = new Type.Builder(rs, Element.U8_4(rs));
        int dim = 64;
        typeBuilder.setX(dim);
        typeBuilder.setY(dim);
        typeBuilder.setZ(dim);
        Allocation mLutAllocation = Allocation.createTyped(rs, typeBuilder.create());
        int width = cube.getWidth();
        int height = cube.getHeight();
        // The table holds 64³ = 262144 entries; this equals width × height only for a 512 by 512
        // cube, such as 8 × 8 tiles of 64 pixels.
        int[] targetPixels = new int[width * height];
        int[] pix = new int[(width * height)];
        cube.getPixels(pix, 0, width, 0, 0, width, height);
        for (int red = 0; red < dim; red++) {
            for (int green = 0; green < dim; green++) {
                for (int blue = 0; blue < dim; blue++) {
                    try {
                        // The table index is red × 4096 + green × 64 + blue; red 9, green 2, blue
                        // 3 gives 36864 + 128 + 3 = 36995.
                        int i = (dim * dim * red) + (dim * green) + blue;
                        // Red picks the tile, with column red % 8 and row red / 8. Green is the
                        // row inside the tile and blue is the column. In a 512-wide cube, red 9,
                        // green 2, blue 3 reads 64 + 32768 + 1024 + 3 = 33859.
                        int i2 = ((red % 8) * dim) + ((red / 8) * width * dim) + (green * width) + blue;
                        // Any out-of-range index from a smaller cube is swallowed by the catch,
                        // and that entry stays 0.
                        targetPixels[i] = (-16777216 | ((pix[i2]) & 255) << 16)
                                | ((((pix[i2]) >> 16) & 255))
                                | ((((pix[i2]) >> 8) & 255) << 8);
                    } catch (Exception e) {
                    }
                }
            }
        }

        try {
            // copyFromUnchecked skips the element-type check between the int array and the U8_4
            // allocation. A failure is swallowed and the allocation is still returned.
            mLutAllocation.copyFromUnchecked(targetPixels);
        } catch (Exception e2) {
        }

        return mLutAllocation;
    }
}
