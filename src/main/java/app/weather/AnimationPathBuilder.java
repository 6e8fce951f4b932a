/*
 * Builds the floating-image animation for the weather effect chosen from a temperature.
 * createItems walks the effect's items in order and converts each size from dp to pixels. It moves
 * one shared start point along by an even spacing and turns that point into a Path with buildPath.
 * It then wraps the path, a hidden ImageView and a delay in a FloatingView. buildPath places the
 * start and end points beyond the screen edges according to the movement type, takes a jittered
 * point list from buildVerticalPoints or buildHorizontalPoints, and joins the points with
 * quadratic curves.
 */
package app.weather;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import motion.FloatingView;
import motion.MovePath;

import com.midezo.checker.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimationPathBuilder
{
  /**
   * Only the first item of a run is offset; later items are spaced from the moved point. For a
   * bottom-to-top item 145 pixels high on a frame 1920 pixels high, y grows by 2065, so the item
   * begins fully below the frame. Types not listed reset the point to the origin.
   */
  private static void applyInitialOffset(FloatingItem item, PointF point, Point screenSize) {
    // Moves the start point just outside the screen edge the item enters from.
    switch (item.getType()) {
    case VERTICAL_BTT_WAVE:
    case VERTICAL_BTT_FEATHER:
    case VERTICAL_BTT_STRAIGHT:
      point.offset(0.0F, screenSize.y + item.getSize().height); // start below the screen
      break;
    case VERTICAL_TTB_WAVE:
    case VERTICAL_TTB_FEATHER:
    case VERTICAL_TTB_STRAIGHT:
      point.offset(0.0F, -item.getSize().height); // start above the screen
      break;
    case HORIZONTAL_STRAIGHT_LTR:
      point.offset(-item.getSize().width, 0.0F);
      break;
    case HORIZONTAL_STRAIGHT_RTL:
      point.offset(screenSize.x + item.getSize().width, 0.0F);
      break;
    default:
      point.x = 0.0F;
      point.y = 0.0F;
    }
  }

  public static List<FloatingView> createItems(Context context, boolean isFahrenheitChecked, double lastTemperature, Point mainFrameSize, Point imagePosition)
  {
    List<FloatingView> floatingViews = new ArrayList<>();
    // NONE is returned for error or sentinel readings and has no items, so the returned list is
    // then empty.
    WeatherEffect weatherEffect = WeatherEffect.fromTemperature(lastTemperature, isFahrenheitChecked); 
    if (weatherEffect != WeatherEffect.NONE) {
      PointF beginPointAtScreenFrame = new PointF();
      beginPointAtScreenFrame.offset(imagePosition.x, 0.0F); 
      // spacing between consecutive items
      float itemSpacing;
      // Wrapping effects spread their items across the frame width, and CLOUDS spreads its items
      // down the height. The division is done on ints, for example 1080 / 4 items = 270.
      if (weatherEffect.isWrapping())
        itemSpacing = mainFrameSize.x / weatherEffect.getItems().length;
      else
        itemSpacing = mainFrameSize.y / weatherEffect.getItems().length;
      boolean firstItem = true;
      for (FloatingItem currentFloatingItem : weatherEffect.getItems()) {
        // Size is recomputed from baseSize on every call, so repeated calls on the shared enum
        // items do not compound the dp conversion.
        currentFloatingItem.getSize().width = BitmapUtils.dpToPx(currentFloatingItem.getBaseSize().width, context);
        currentFloatingItem.getSize().height = BitmapUtils.dpToPx(currentFloatingItem.getBaseSize().height, context);
        if (firstItem == true) {
          applyInitialOffset(currentFloatingItem, beginPointAtScreenFrame, mainFrameSize);
          firstItem = false;
        }
        // Vertical movers are spaced sideways and horizontal movers downward. The first item is
        // shifted too, so with spacing 270 and imagePosition.x 0 the x values run 270, 540, 810,
        // 1080.
        float offsetX = currentFloatingItem.getType().isVertical() ? itemSpacing : 0.0F;
        float offsetY = currentFloatingItem.getType().isVertical() ? 0.0F : itemSpacing;
        beginPointAtScreenFrame.offset(offsetX, offsetY);
        // wrap the start point back into the frame
        if ((currentFloatingItem.getType().isVertical()) && (beginPointAtScreenFrame.x > mainFrameSize.x + imagePosition.x)) {
          // The offset is added once more before the modulo, for example x 1200, offset 180 and
          // width 1080 give 1380 % 1080 = 300.
          beginPointAtScreenFrame.x = (beginPointAtScreenFrame.x + offsetX) % mainFrameSize.x;
        }

        if ((!currentFloatingItem.getType().isVertical()) && (beginPointAtScreenFrame.y > mainFrameSize.y + imagePosition.y)) {
          beginPointAtScreenFrame.y = (beginPointAtScreenFrame.y + offsetY) % mainFrameSize.y;
        }
        Path path = AnimationPathBuilder.buildPath(currentFloatingItem, beginPointAtScreenFrame, weatherEffect.getSpeedFactor(), mainFrameSize);
        MovePath movePath = new MovePath(path, currentFloatingItem.getSize());
        ImageView image = new ImageView(context);
        int width = (int)currentFloatingItem.getSize().width;
        int height = (int)currentFloatingItem.getSize().height;
        image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        image.setImageResource(currentFloatingItem.getImageResource());
        image.setVisibility(View.INVISIBLE);
        // nextInt(1) always returns 0, so the delay is the item's delay minus 5000, for example
        // 20000 becomes 15000.
        int delay = new Random().nextInt(1) - 5000 + currentFloatingItem.getDelay();
        // The same PointF object is passed to every FloatingView and keeps moving on later passes;
        // buildPath has already copied the coordinates it needs.
        FloatingView floatingView = new FloatingView(image, 
            delay, 
            movePath, 
            beginPointAtScreenFrame, 
            currentFloatingItem.getSize(), 
            currentFloatingItem);
        floatingViews.add(floatingView);
      }
    }
    return floatingViews;
  }

  public static Path buildPath(FloatingItem item, PointF point, float speedFactor, Point screenSize) {
    List<PointF> points;
    PointF startPoint;
    PointF endPoint;
    // Vertical types keep the given point and run to one item height past the opposite edge.
    // Horizontal types ignore point.x and run from one item width outside one side to beyond the
    // other side; the right-to-left end lies two widths outside. Unlisted types produce an empty
    // Path.
    switch (item.getType()) {
    case VERTICAL_BTT_WAVE:
    case VERTICAL_BTT_FEATHER:
    case VERTICAL_BTT_STRAIGHT:
      startPoint = new PointF(point.x, point.y);
      endPoint = new PointF(point.x, -item.getSize().height);
      points = buildVerticalPoints(startPoint, endPoint, speedFactor, item.getSpeed(), screenSize, item.getSize()); 
      break;
    case VERTICAL_TTB_WAVE:
    case VERTICAL_TTB_FEATHER:
    case VERTICAL_TTB_STRAIGHT:
      startPoint = new PointF(point.x, point.y);
      endPoint = new PointF(point.x, screenSize.y + item.getSize().height);
      points = buildVerticalPoints(startPoint, endPoint, speedFactor, item.getSpeed(), screenSize, item.getSize());
      break;
    case HORIZONTAL_STRAIGHT_LTR:
      startPoint = new PointF(-item.getSize().width, point.y);
      endPoint = new PointF(screenSize.x + item.getSize().width, point.y);
      points = buildHorizontalPoints(startPoint, endPoint, speedFactor, item.getSpeed(), screenSize, item.getSize());
      break;
    case HORIZONTAL_STRAIGHT_RTL:
      startPoint = new PointF(screenSize.x + item.getSize().width, point.y);
      endPoint = new PointF(-2.0F * item.getSize().width, point.y);
      points = buildHorizontalPoints(startPoint, endPoint, speedFactor, item.getSpeed(), screenSize, item.getSize());
      break;
    default:
      startPoint = new PointF(point.x, point.y);
      endPoint = new PointF(point.x, point.y);
      points = new ArrayList<>();
    }

    Path path = new Path();
    if (points.size() > 0) {
      path.moveTo(points.get(0).x, points.get(0).y);
      int i = 0;
      // smooth curve through the midpoints of consecutive points
      while (i < points.size() - 1) { 
        float controlX = points.get(i).x;
        float controlY = points.get(i).y;
        float xSum = points.get(i).x + points.get(i + 1).x;
        float ySum = points.get(i).y + points.get(i + 1).y;
        // Each stored point serves as a control point, and each curve ends halfway to the next
        // point, which smooths the jitter. The path therefore stops at the midpoint of the last
        // two points, not at endPoint itself.
        path.quadTo(controlX, controlY, xSum / 2.0F, ySum / 2.0F);
        i++;
      }
    }
    return path;
  }

  public static List<PointF> buildHorizontalPoints(PointF startPoint, PointF endPoint, float speedFactor, float speed, Point screenSize, FloatingItem.Size size) {
    List<PointF> points = new ArrayList<>();
    // The extra item width lengthens the run. travelled adds the same signed step as x, so the
    // loop compares its absolute value and ends only once the steps pass distance, which needs a
    // nonzero speed.
    float distance = Math.abs(startPoint.x - endPoint.x) + size.width;
    points.add(startPoint);
    float y = startPoint.y;
    float x = startPoint.x;
    float travelled = 0.0F;
    // each step moves along x and picks a random y offset around the start line
    while (Math.abs(travelled) <= distance) {
      // range is minus the spread, so nextInt gives 0 to -2*range, and adding range centres the
      // result on y. With speedFactor 0 (CLOUDS) every point stays on y; with height 1920 and
      // factor 0.3 the offset falls between -576 and +576.
      float range = -(screenSize.y * speedFactor);
      points.add(new PointF(x, new Random().nextInt((int)(-range - range) + 1) + y + range));
      x += screenSize.x * speed;
      travelled += screenSize.x * speed;
    }
    points.add(endPoint);
    return points;
  }

  public static List<PointF> buildVerticalPoints(PointF startPoint, PointF endPoint, float speedFactor, float speed, Point screenSize, FloatingItem.Size size) {
    List<PointF> points = new ArrayList<>();
    // Uses the same scheme with the axes swapped: the distance gains one item height, x is
    // jittered by screen width times speedFactor, and y steps by screen height times speed. For
    // example, BALOONS speed -0.4 on a 1920-pixel frame moves y by -768 per point.
    float distance = Math.abs(startPoint.y - endPoint.y) + size.height;
    points.add(startPoint);
    float y = startPoint.y;
    float x = startPoint.x;
    float travelled = 0.0F;
    // each step moves along y and picks a random x offset around the start line
    while (Math.abs(travelled) <= distance) {
      float range = -(screenSize.x * speedFactor);
      points.add(new PointF(new Random().nextInt((int)(-range - range) + 1) + x + range, y));
      y += screenSize.y * speed;
      travelled += screenSize.y * speed;
    }
    points.add(endPoint);
    return points;
  }

  public static boolean isDifferentLevel(double temperature1, double temperature2, boolean isFahrenheit)
  {
    // True when the two readings map to different effects, for instance a sentinel reading (NONE)
    // and a normal one.
    return WeatherEffect.fromTemperature(temperature1, isFahrenheit) != WeatherEffect.fromTemperature(temperature2, isFahrenheit);
  }
}
