/*
 * Bitmap color helpers: a 3x3 convolution filter driven by a kernel with Factor and Offset, plus
 * functions that pick a representative color for a bitmap and darken one. getDominantColor counts
 * non-gray pixel values, asks getMostCommonColour for the top entry, and falls back to
 * averageColor when nothing colored is found; isGray and getRGBArr serve that count.
 * computeConvolution3x3 reads Matrix, Factor and Offset from the instance passed in, so fill the
 * kernel with setAll or applyConfig first.
 */
package app.tv.com.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConvolutionMatrix
{
    /**
     * Kernel side length used by every loop here, whatever size the constructor was given.
     */
    public static final int	SIZE = 3;

    /**
     * Indexed as Matrix[column offset][row offset]: computeConvolution3x3 pairs Matrix[i][j] with
     * the pixel at (x + i, y + j).
     */
    public double Matrix[][];
    /**
     * Each channel result is sum / Factor + Offset before clamping; with the defaults an identity
     * kernel raises a red of 100 to 101.
     */
    public double Factor = 1;
    public double Offset = 1;

    public ConvolutionMatrix(int size)
    {
        Matrix = new double[size][size];
    }

    public void setAll(double value)
    {
        for (int x = 0; x < SIZE; ++x)
        {
            for (int y = 0; y < SIZE; ++y)
            {
                Matrix[x][y] = value;
            }
        }
    }

    /**
     * Copies the top-left 3x3 of config; config must be at least that large or indexing throws.
     */
    public void applyConfig(double[][] config)
    {
        for(int x = 0; x < SIZE; ++x)
        {
            for(int y = 0; y < SIZE; ++y)
            {
                Matrix[x][y] = config[x][y];
            }
        }
    }

    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix)
    {
        int width = src.getWidth();
        int height = src.getHeight();
        // Only the interior of this bitmap is written below; its outer one-pixel border is never
        // written.
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());

        int A, R, G, B;
        int sumR, sumG, sumB;
        int[][] pixels = new int[SIZE][SIZE];

        // x and y are the top-left corner of the 3x3 window, so the loops stop two short of each
        // edge and the result lands on the window center (x + 1, y + 1). A bitmap narrower or
        // shorter than 3 gets no writes.
        for(int y = 0; y < height - 2; ++y)
        {
            for(int x = 0; x < width - 2; ++x)
            {
                // get pixel matrix
                for(int i = 0; i < SIZE; ++i)
                {
                    for(int j = 0; j < SIZE; ++j)
                    {
                        pixels[i][j] = src.getPixel(x + i, y + j);
                    }
                }

                // get alpha of center pixel
                A = Color.alpha(pixels[1][1]);

                // init color sum
                sumR = sumG = sumB = 0;

                // get sum of RGB on matrix
                for(int i = 0; i < SIZE; ++i)
                {
                    for(int j = 0; j < SIZE; ++j)
                    {
                        // The compound assignment casts each running sum back to int, so the
                        // fraction is dropped after every term.
                        sumR += (Color.red(pixels[i][j]) * matrix.Matrix[i][j]);
                        sumG += (Color.green(pixels[i][j]) * matrix.Matrix[i][j]);
                        sumB += (Color.blue(pixels[i][j]) * matrix.Matrix[i][j]);
                    }
                }

                // get final Red
                R = (int)(sumR / matrix.Factor + matrix.Offset);
                // Clamp to the 0..255 channel range, since negative weights can push sums below
                // zero and large ones past 255.
                if(R < 0)
                {
                    R = 0;
                }
                else if(R > 255)
                {
                    R = 255;
                }

                // get final Green
                G = (int)(sumG / matrix.Factor + matrix.Offset);
                if(G < 0)
                {
                    G = 0;
                }
                else if(G > 255)
                {
                    G = 255;
                }

                // get final Blue
                B = (int)(sumB / matrix.Factor + matrix.Offset);
                if(B < 0)
                {
                    B = 0;
                }
                else if(B > 255)
                {
                    B = 255;
                }

                // apply new pixel
                result.setPixel(x + 1, y + 1, Color.argb(A, R, G, B));
            }
        }

        // final image
        return result;
    }

    /**
     * Mean of red, green and blue over all pixels, moved 5% toward white; alpha is ignored and the
     * result is opaque. A null bitmap returns 0.
     */
    public static int averageColor(Bitmap bitmap) {

        if (bitmap == null) {                                                                       //If bitmap is null return
            return 0;
        }
        boolean hasAlpha = bitmap.hasAlpha();                                                       //If Bitmap has Alpha = True or False
        int pixelCount = bitmap.getWidth() * bitmap.getHeight();                                    //get the Pixel Count in the bitmap
        int[] colour = new int[pixelCount];                                                         //Memory allocation for integer Array colour[] and lenght = pixelCount
        bitmap.getPixels(colour, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());//bitmap.getPixels(pixels, offset, stride, x, y, width, height)
        int R = 0;
        int G = 0;
        int B = 0;
        int col = 0;
        for (int y = 0, h = bitmap.getHeight(); y < h; y++) {
            for (int x = 0, w = bitmap.getWidth(); x < w; x++) {
                col = colour[x + y * w];                                                            //x + y * width
                R += Color.red(col);
                G += Color.green(col);
                B += Color.blue(col);
            }
        }
        R = R / pixelCount;
        G = G / pixelCount;
        B = B / pixelCount;

        // Each channel becomes c + (255 - c) * 0.05, truncated: a mean of 100 gives 100 + 7.75,
        // which becomes 107.
        return Color.rgb((int)(((255-R) * 0.05f)+R), (int)(((255-G) * 0.05f)+G), (int)(((255-B) * 0.05f)+B));

    }

    public static int getDominantColor(Bitmap bmp) {
        int height = bmp.getHeight();                                                               //Get Height of Bitmap
        int width = bmp.getWidth();                                                                 //Get width of Bitmap

        Map<Integer, Integer> hashM = new HashMap<Integer, Integer>();

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int color = bmp.getPixel(x, y);                                                     //Get hex value of Pixel
                // Grayish pixels are skipped so black, white or gray areas cannot win the count.
                // The key is the full ARGB int, so equal RGB values with different alpha are
                // counted separately.
                if (!isGray(getRGBArr(color))) {                                                      //passsing all RGB values into isGray and if not gray
                    Integer counter = hashM.get(color);                                             //get the value of Colour and store it in counter
                    if (counter == null) {
                        counter = 0;
                    }
                    counter++;
                    hashM.put(color, counter);                                                      //store colour and count as Integer key value in a Map
                }
            }
        }
        int color = getMostCommonColour(hashM);
        if (color == -1 ) {
            color = averageColor(bmp);
        }
        // An empty count makes getMostCommonColour return Color.BLACK, which also routes the
        // result to averageColor.
        if (color == Color.BLACK) {                                                                 //no colour found or colour is black
            return averageColor(bmp);
        }


        return color;

    }

    public static int getMostCommonColour(Map map) {
        // Entries are sorted ascending by count, so the last element is the most frequent color.
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object value1, Object value2) {
                return ((Comparable) ((Map.Entry) (value1)).getValue()).compareTo(((Map.Entry) (value2)).getValue());//compare Value rgb Value 2 key
            }
        });
        int[] rgb = null;
        // An empty map makes list.get(-1) throw, which is caught here.
        try {
            rgb = getRGBArr((Integer) ((Map.Entry) (list.get(list.size() - 1))).getKey());          //Convert hex to Array to rgb
        } catch (IndexOutOfBoundsException iob) {
            //No colours counted: return black
            return Color.BLACK;
        }
        if (rgb == null) {                                                                          //if no colour was found return black
            return Color.BLACK;

        }
        // Rebuilding from RGB forces full alpha, whatever alpha the counted pixel had.
        return Color.rgb(rgb[0], rgb[1], rgb[2]);                                                   //return it as Colour

    }

    /**
     * Returns false only when red differs by more than 1 from both green and blue: (200, 100, 100)
     * is colored, while (100, 100, 200) counts as gray because red equals green. Green is never
     * compared with blue.
     */
    public static boolean isGray(int[] rgbArr) {
        int rgDiff = rgbArr[0] - rgbArr[1];
        int rbDiff = rgbArr[0] - rgbArr[2];
        // Filter out black, white and grays...... (tolerance within 1)
        int tolerance = 1;
        if (rgDiff > tolerance || rgDiff < -tolerance)
            if (rbDiff > tolerance || rbDiff < -tolerance) {
                return false;
            }
        return true;
    }

    /**
     * Returns a new bitmap with each color channel lowered by 8 on the 0..255 scale; a contrast of
     * 1 keeps the scale unchanged and alpha passes through.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp)
    {
        float contrast = 1;
        float brightness = -8;

        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, contrast, 0
                });

        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);

        return ret;
    }
    /**
     * Drops the alpha byte: 0xFF336699 gives {51, 102, 153}.
     */
    public static int[] getRGBArr(int pixel){
        return new int[]{(pixel >> 16) & 0xFF, (pixel >> 8 ) & 0xFF, (pixel) & 0xFF};
    }

}
