/*
 * Stand-in for the camera hardware: the scene in front of the camera. A picture file, named by
 * the system property camerahost.scene (the start passes on -Dstart.scene=FILE), is what each
 * camera sees: fitted into its frames, centred on black. Without one, the frames show the
 * stand-in's own gradient.
 */
package com.velnenor.photopro.camerahost;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class HostScene {

    static final String PROPERTY = "camerahost.scene";

    /** The YUV planes of the scene at a frame size, by file and size. */
    private static final Map<String, byte[][]> sYuvCache = new HashMap<>();

    private HostScene() {
    }

    /** The scene's file, or null when none is given. */
    static String file() {
        String file = System.getProperty(PROPERTY, "");
        return file.isEmpty() ? null : file;
    }

    /** The scene fitted into a picture of the size, or null when none is given. */
    static BufferedImage draw(int width, int height) {
        String file = file();
        if (file == null) {
            return null;
        }
        BufferedImage scene;
        try {
            scene = ImageIO.read(new File(file));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the scene " + file, e);
        }
        if (scene == null) {
            throw new IllegalStateException("not a picture: " + file);
        }
        float scale = Math.min(width / (float) scene.getWidth(), height / (float) scene.getHeight());
        int w = Math.round(scene.getWidth() * scale);
        int h = Math.round(scene.getHeight() * scale);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.BLACK);
        graphics.fillRect(0, 0, width, height);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(scene, (width - w) / 2, (height - h) / 2, w, h, null);
        graphics.dispose();
        return image;
    }

    /**
     * The Y, U and V planes (U and V at half width and height) of the scene at the size, or null
     * when none is given.
     */
    static synchronized byte[][] yuv(int width, int height) {
        String file = file();
        if (file == null) {
            return null;
        }
        String key = file + "@" + width + "x" + height;
        byte[][] planes = sYuvCache.get(key);
        if (planes == null) {
            BufferedImage image = draw(width, height);
            planes = new byte[][] {new byte[width * height],
                    new byte[(width / 2) * (height / 2)], new byte[(width / 2) * (height / 2)]};
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = image.getRGB(x, y);
                    int r = (rgb >> 16) & 0xFF;
                    int g = (rgb >> 8) & 0xFF;
                    int b = rgb & 0xFF;
                    planes[0][y * width + x] = (byte) clamp((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                    if (y % 2 == 0 && x % 2 == 0 && x / 2 < width / 2 && y / 2 < height / 2) {
                        int chroma = (y / 2) * (width / 2) + x / 2;
                        planes[1][chroma] = (byte) clamp((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                        planes[2][chroma] = (byte) clamp((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    }
                }
            }
            sYuvCache.put(key, planes);
        }
        return planes;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
