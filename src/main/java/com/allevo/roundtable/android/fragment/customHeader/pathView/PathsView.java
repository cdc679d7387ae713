/*
 * Custom view that turns an SVG path-data string into an Android Path and fills it in grey.
 * parserPaths splits the string with one regex into command letters and numbers, then walks the
 * tokens with a cursor that next() advances, tracking the current point and the subpath start to
 * resolve relative coordinates. The finished path and its bounds are kept in fields, and onDraw
 * scales those bounds uniformly to fit inside the padding, centred. Nothing is drawn until a parse
 * has succeeded, and the token list and cursor hold meaning only during one parse.
 */
package com.allevo.roundtable.android.fragment.customHeader.pathView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws a filled shape given as SVG path data, scaled to fit the view and centred. The path data
 * may use the commands M, L, H, V, C and Z, absolute (upper case) or relative (lower case), with
 * repeated argument groups after a command.
 */
public class PathsView extends View {

    /**
     * Matches either one letter or one number with optional sign, fraction and exponent; commas
     * and spaces never match, so they only separate tokens. "M10-5" gives M, 10, -5, and "1.5.5"
     * gives 1.5 and .5.
     */
    private static final Pattern TOKEN =
            Pattern.compile("[A-Za-z]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * Null until parserPaths succeeds; onDraw draws nothing while it is null.
     */
    private Path mPath;

    /**
     * Token list and read position shared by parserPaths and next() during one parse.
     */
    private List<String> mTokens;
    private int mPos;

    public PathsView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#666666"));
    }

    public Path parserPaths(String svgPathData) {
        mTokens = new ArrayList<String>();
        Matcher m = TOKEN.matcher(svgPathData);
        while (m.find()) {
            mTokens.add(m.group());
        }
        mPos = 0;

        Path path = new Path();
        float cx = 0, cy = 0;     // current point
        float sx = 0, sy = 0;     // start of the current subpath
        // 0 means no command yet, so a number before any letter reaches the default case and
        // throws.
        char cmd = 0;
        while (mPos < mTokens.size()) {
            if (Character.isLetter(mTokens.get(mPos).charAt(0))) {
                cmd = mTokens.get(mPos).charAt(0);
                mPos++;
            }
            // Otherwise more numbers follow: the previous command repeats.
            switch (cmd) {
                case 'M':
                    cx = next();
                    cy = next();
                    path.moveTo(cx, cy);
                    sx = cx;
                    sy = cy;
                    // Further coordinate pairs after a move are implicit line-tos, as SVG path
                    // data defines.
                    cmd = 'L';
                    break;
                case 'm':
                    cx += next();
                    cy += next();
                    path.moveTo(cx, cy);
                    sx = cx;
                    sy = cy;
                    cmd = 'l';
                    break;
                case 'L':
                    cx = next();
                    cy = next();
                    path.lineTo(cx, cy);
                    break;
                case 'l':
                    cx += next();
                    cy += next();
                    path.lineTo(cx, cy);
                    break;
                case 'H':
                    cx = next();
                    path.lineTo(cx, cy);
                    break;
                case 'h':
                    cx += next();
                    path.lineTo(cx, cy);
                    break;
                case 'V':
                    cy = next();
                    path.lineTo(cx, cy);
                    break;
                case 'v':
                    cy += next();
                    path.lineTo(cx, cy);
                    break;
                case 'C': {
                    float x1 = next(), y1 = next(), x2 = next(), y2 = next();
                    cx = next();
                    cy = next();
                    path.cubicTo(x1, y1, x2, y2, cx, cy);
                    break;
                }
                // Relative control points are offsets from the point before this segment, so they
                // are read before cx and cy move.
                case 'c': {
                    float x1 = cx + next(), y1 = cy + next(), x2 = cx + next(), y2 = cy + next();
                    cx += next();
                    cy += next();
                    path.cubicTo(x1, y1, x2, y2, cx, cy);
                    break;
                }
                case 'Z':
                case 'z':
                    path.close();
                    cx = sx;
                    cy = sy;
                    // Cleared so that numbers after Z with no new letter throw instead of
                    // repeating a command.
                    cmd = 0;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported path data at token " + mPos + ": " + svgPathData);
            }
        }
        // If an exception was thrown these lines are never reached, so mPath and the bounds keep
        // the previous shape.
        mTokens = null;

        mPath = path;
        // Bounds are computed once here and reused on every draw.
        path.computeBounds(mBounds, true);
        invalidate();
        return path;
    }

    private float next() {
        // A letter or the end of the tokens where a number is expected means a command lacks
        // arguments; "L 5" throws on the missing y.
        if (mPos >= mTokens.size() || Character.isLetter(mTokens.get(mPos).charAt(0))) {
            throw new IllegalArgumentException("Missing number in path data at token " + mPos);
        }
        return Float.parseFloat(mTokens.get(mPos++));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A path with zero width or height, such as a single horizontal line, is skipped so the
        // scale below never divides by zero.
        if (mPath == null || mBounds.width() <= 0 || mBounds.height() <= 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The tighter axis sets one uniform scale: bounds of 20x10 in a 100x100 area give min(5,
        // 10) = 5, drawing 100x50 with 25 px left above and below.
        float scale = Math.min(w / mBounds.width(), h / mBounds.height());
        canvas.save();
        // Read from the last transform up: the path is shifted so its bounds start at 0,0, then
        // scaled, then moved into the centred, padded area.
        canvas.translate(getPaddingLeft() + (w - mBounds.width() * scale) / 2,
                getPaddingTop() + (h - mBounds.height() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.translate(-mBounds.left, -mBounds.top);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }
}
