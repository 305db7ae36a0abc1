// Stand-in for the text recognition SDK (not served here): hands the work on to Debian's tesseract.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class TextRecognizer {
    /** Tells whether the tesseract command can run. */
    public boolean isOperational() {
        try {
            return new ProcessBuilder("tesseract", "--version").redirectErrorStream(true).start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** One block per paragraph that tesseract reads in the frame's bitmap; none when it finds no text. */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        try {
            File file = File.createTempFile("frame", ".png");
            try {
                ImageIO.write(image, "png", file);
                Process tesseract = new ProcessBuilder("tesseract", file.getPath(), "stdout")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                tesseract.waitFor();
                for (String paragraph : text.split("\\n\\s*\\n")) {
                    if (!paragraph.trim().isEmpty()) {
                        blocks.append(blocks.size(), new TextBlock(paragraph.trim()));
                    }
                }
            } finally {
                file.delete();
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("tesseract failed", e);
        }
        return blocks;
    }

    /** Each detect runs its own tesseract process, so nothing is held between calls. */
    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
