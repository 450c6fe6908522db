/*
 * Simulates water over the wallpaper with two height arrays that spread steps and swaps. reset
 * must run before render or drop: it sizes the grid, loads the texture for the stored wallpaper id
 * and builds the mesh indices. render then refills the vertex positions and the shifted texture
 * coordinates from the heights each frame, and draws with the fixed-function GL10 pipeline.
 * touchScreen and the raining flag add drops through drop, which only sets one height in curr.
 * Preferences are read on every call, so a settings change takes effect without a reset.
 */
package ui;

import static util.MyConstants.WP_ID;
import static util.MyConstants.WP_RIPPLE;
import static util.MyConstants.WP_RIPPLE_RAIN;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;

/**
 * The water over the background: a height field on a grid that fits the screen. Each frame the
 * waves spread and die down, and the background is drawn on a mesh whose texture coordinates
 * shift with the slope of the surface.
 */
public class MyWaterRipples {
    /** Grid cells across the screen; the rows follow the screen's aspect ratio. */
    static final int COLS = 32;
    /** Share of a wave that is left after each step. */
    static final float DAMPING = 0.96f;
    /** Height that a touch or a rain drop gives the surface. */
    static final float DROP = 1f;
    /** Texture shift for a unit of slope. */
    static final float REFRACTION = 0.02f;
    /** Chance of a rain drop in each frame. */
    static final float RAIN_CHANCE = 0.05f;

    public Texture texture;//背景
    /**
     * Read on each reset, touch and frame; the keys come from MyConstants.
     */
    SharedPreferences preferences;
    Mesh mesh;
    /** Heights now and one step before, [column][row], row 0 at the bottom. */
    float[][] curr, last;
    float[] vertices;
    int cols, rows, width, height;
    /**
     * Id of the loaded texture, so reset reloads only when the stored choice has changed.
     */
    int wpId = -1;
    boolean raining;

    public MyWaterRipples(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Loads the background of the stored wallpaper id and fits a calm surface to the screen.
     */
    public void reset(int width, int height) {
        this.width = width;
        this.height = height;
        int id = preferences.getInt(WP_ID, 0);
        // A resize with the same id keeps the loaded texture. A changed id disposes the old one
        // before bg/v<id>bg0.jpg is loaded, so only one background stays in GPU memory.
        if (texture == null || id != wpId) {
            if (texture != null) {
                texture.dispose();
            }
            texture = new Texture(Gdx.files.internal("bg/v" + id + "bg0.jpg"));
            wpId = id;
        }
        cols = COLS;
        // Example: 480x800 gives round(32 * 800 / 480) = round(53.33) = 53 rows; 800x480 gives
        // round(19.2) = 19. The minimum of 2 keeps at least one interior row, so the range
        // 1..rows-1 that drop clamps to is never empty.
        rows = Math.max(2, Math.round(COLS * (float) height / width));
        // There is one more point than cells each way, because heights sit on the cell corners.
        // Fresh arrays start at zero, so every reset also calms the surface.
        curr = new float[cols + 1][rows + 1];
        last = new float[cols + 1][rows + 1];
        // Four floats per corner (x, y, u, v), matching the two 2-component attributes of the
        // mesh.
        vertices = new float[(cols + 1) * (rows + 1) * 4];
        // Two triangles a cell, corners numbered row by row.
        short[] indices = new short[cols * rows * 6];
        int n = 0;
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                // a is the cell's lower left corner, b its right neighbour, c the corner above a
                // and d the one above b. Example with 32 columns, first cell: a=0, b=1, c=33,
                // d=34.
                short a = (short) (j * (cols + 1) + i), b = (short) (a + 1), c = (short) (a + cols + 1), d = (short) (c + 1);
                indices[n++] = a; indices[n++] = b; indices[n++] = d;
                indices[n++] = a; indices[n++] = d; indices[n++] = c;
            }
        }
        if (mesh != null) {
            mesh.dispose();
        }
        // The vertex count is the array length over four floats a vertex. The index buffer stays
        // fixed until the next reset, while the vertices are rewritten every frame.
        mesh = new Mesh(false, vertices.length / 4, indices.length,
                new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
        mesh.setIndices(indices);
    }

    /**
     * A ripple at a screen point, y from the top as input gives it, while ripples are on.
     */
    public void touchScreen(int x, int y) {
        if (preferences.getBoolean(WP_RIPPLE, true)) {
            drop(x, y);
        }
    }

    void drop(int x, int y) {
        // The edges stay still, so a drop on them moves one cell inward.
        int i = MathUtils.clamp(Math.round((float) x * cols / width), 1, cols - 1);
        // y is flipped because row 0 is at the bottom. Example: height 800, 53 rows and y=300 give
        // round(500 * 53 / 800) = round(33.1) = 33.
        int j = MathUtils.clamp(Math.round((float) (height - y) * rows / height), 1, rows - 1);
        // The drop overwrites the height rather than adding to it, so a point already at DROP
        // stays there.
        curr[i][j] = DROP;
    }

    /**
     * Starts or stops random drops; they fall only while rain is on in the settings.
     */
    public void RandomWaterRipple(boolean start) {
        raining = start;
    }

    /**
     * Draws the background through the water. A still frame draws the surface without moving it.
     */
    public void render(boolean still) {
        // This check comes before the still test, so a drop can land even on a still frame; only
        // the raining flag and the preference stop it.
        if (raining && preferences.getBoolean(WP_RIPPLE_RAIN, true) && MathUtils.random() < RAIN_CHANCE) {
            drop(MathUtils.random(width), MathUtils.random(height));
        }
        if (!still) {
            spread();
        }
        int n = 0;
        for (int j = 0; j <= rows; j++) {
            for (int i = 0; i <= cols; i++) {
                // Central differences: at an edge the clamped index is the point itself, so the
                // slope there is one-sided. Example: 0.2 at i+1 and 0 at i-1 give dx = 0.2, which
                // shifts u by 0.004.
                float dx = curr[Math.min(i + 1, cols)][j] - curr[Math.max(i - 1, 0)][j];
                float dy = curr[i][Math.min(j + 1, rows)] - curr[i][Math.max(j - 1, 0)];
                // Positions are in screen pixels with the origin at the bottom left, matching the
                // glOrthof projection below.
                vertices[n++] = (float) i * width / cols;
                vertices[n++] = (float) j * height / rows;
                vertices[n++] = (float) i / cols + dx * REFRACTION;
                // The image's first row is at the top of the screen.
                vertices[n++] = 1 - (float) j / rows - dy * REFRACTION;
            }
        }
        mesh.setVertices(vertices);
        GL10 gl = Gdx.gl10;
        // Resets both matrices each frame, so one unit in the mesh is one pixel and y grows
        // upward.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, width, 0, height, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // The texture is bound just before the mesh is drawn, so the triangles sample the
        // background.
        texture.bind();
        mesh.render(GL10.GL_TRIANGLES);
    }

    /**
     * One step of the waves: each point goes toward the mean of its four neighbours, past where it
     * was a step ago, and loses a little.
     */
    void spread() {
        // The edge rows and columns are never written and stay at zero, which holds the border
        // still and reflects waves.
        for (int i = 1; i < cols; i++) {
            for (int j = 1; j < rows; j++) {
                // last still holds the previous step and is overwritten with the next one. Each
                // new value reads only curr, so the loop order does not matter. Example: one point
                // at 1 with calm neighbours. Each neighbour becomes (1 / 2 - 0) * 0.96 = 0.48, and
                // the point itself becomes (0 / 2 - 0) * 0.96 = 0.
                last[i][j] = ((curr[i - 1][j] + curr[i + 1][j] + curr[i][j - 1] + curr[i][j + 1]) / 2 - last[i][j]) * DAMPING;
            }
        }
        // After the swap the new heights are curr and the old ones last, with no copying.
        float[][] swap = last;
        last = curr;
        curr = swap;
    }
}
