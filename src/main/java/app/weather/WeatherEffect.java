/*
 * Maps a temperature reading to one animation preset and holds each preset's data. A preset has a
 * speedFactor, which sets the sideways jitter as a fraction of screen size. Its wrapping flag
 * makes AnimationPathBuilder space items across the width when true and down the height when
 * false. The FloatingItem objects are created once per constant, so size changes made by
 * AnimationPathBuilder stay on them across calls.
 */
package app.weather;

import motion.MoveDirection;

import com.midezo.checker.activities.MainActivity;
import com.midezo.checker.db.Reading;
import com.midezo.checker.intouch.R;

public enum WeatherEffect
{
  /**
   * Negative speeds move bottom-to-top items upward, since each path point adds screen height
   * times speed to y. Items listed twice are separate objects.
   */
  BALOONS(0.3F, new FloatingItem[] { 
    new FloatingItem(MoveDirection.VERTICAL_BTT_STRAIGHT, R.drawable.baloon_large, 20000, new FloatingItem.Size(145.0F, 145.0F), -0.4F), 
    new FloatingItem(MoveDirection.VERTICAL_BTT_STRAIGHT, R.drawable.baloon_small, 30000, new FloatingItem.Size(65.0F, 65.0F), -0.25F), 
    new FloatingItem(MoveDirection.VERTICAL_BTT_STRAIGHT, R.drawable.baloon_small, 40000, new FloatingItem.Size(45.0F, 45.0F), -0.2F), 
    new FloatingItem(MoveDirection.VERTICAL_BTT_STRAIGHT, R.drawable.baloon_large, 20000, new FloatingItem.Size(145.0F, 145.0F), -0.4F) }), 

  BUBBLES(0.2F, new FloatingItem[] { 
    new FloatingItem(MoveDirection.VERTICAL_BTT_WAVE, R.drawable.bubble_large_circle, 20000, new FloatingItem.Size(145.0F, 145.0F), -0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_BTT_WAVE, R.drawable.bubble_large_filled, 20000, new FloatingItem.Size(145.0F, 145.0F), -0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_BTT_WAVE, R.drawable.bubble_small_circle, 30000, new FloatingItem.Size(65.0F, 65.0F), -0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_BTT_WAVE, R.drawable.bubble_large_filled, 20000, new FloatingItem.Size(145.0F, 145.0F), -0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_BTT_WAVE, R.drawable.bubble_small_filled, 40000, new FloatingItem.Size(45.0F, 45.0F), -0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_BTT_WAVE, R.drawable.bubble_large_circle, 30000, new FloatingItem.Size(145.0F, 145.0F), -0.35F) }), 

  /**
   * Positive speeds move top-to-bottom items downward.
   */
  LEAVES(0.35F, new FloatingItem[] { 
    new FloatingItem(MoveDirection.VERTICAL_TTB_FEATHER, R.drawable.leave_large_filled, 20000, new FloatingItem.Size(145.0F, 145.0F), 0.15F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_FEATHER, R.drawable.leave_large_line_down, 30000, new FloatingItem.Size(85.0F, 85.0F), 0.15F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_FEATHER, R.drawable.leave_small_filled, 40000, new FloatingItem.Size(45.0F, 45.0F), 0.2F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_FEATHER, R.drawable.leave_small_line, 40000, new FloatingItem.Size(45.0F, 45.0F), 0.17F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_FEATHER, R.drawable.leave_large_line_up, 20000, new FloatingItem.Size(145.0F, 145.0F), 0.25F) }), 

  /**
   * The only preset built with wrapping false, so its six items are spaced down the frame height.
   * speedFactor 0 removes all jitter and gives straight lines. Left-to-right items use positive
   * speed and right-to-left items negative speed.
   */
  CLOUDS(false, 0.0F, new FloatingItem[] { 
    new FloatingItem(MoveDirection.HORIZONTAL_STRAIGHT_LTR, R.drawable.clouds_small, 40000, new FloatingItem.Size(45.0F, 45.0F), 0.35F, true), 
    new FloatingItem(MoveDirection.HORIZONTAL_STRAIGHT_RTL, R.drawable.clouds_small, 30000, new FloatingItem.Size(65.0F, 65.0F), -0.35F), 
    new FloatingItem(MoveDirection.HORIZONTAL_STRAIGHT_LTR, R.drawable.clouds_large, 20000, new FloatingItem.Size(145.0F, 145.0F), 0.35F), 
    new FloatingItem(MoveDirection.HORIZONTAL_STRAIGHT_RTL, R.drawable.clouds_small, 30000, new FloatingItem.Size(65.0F, 65.0F), -0.35F), 
    new FloatingItem(MoveDirection.HORIZONTAL_STRAIGHT_RTL, R.drawable.clouds_small, 40000, new FloatingItem.Size(45.0F, 45.0F), -0.35F), 
    new FloatingItem(MoveDirection.HORIZONTAL_STRAIGHT_RTL, R.drawable.clouds_large, 20000, new FloatingItem.Size(145.0F, 145.0F), -0.35F, true) }), 

  SNOWFLAKES(0.25F, new FloatingItem[] { 
    new FloatingItem(MoveDirection.VERTICAL_TTB_WAVE, R.drawable.snowflake_large_circle, 20000, new FloatingItem.Size(145.0F, 145.0F), 0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_WAVE, R.drawable.snowflake_large_hexa, 20000, new FloatingItem.Size(145.0F, 145.0F), 0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_WAVE, R.drawable.snowflake_medium_penta, 30000, new FloatingItem.Size(75.0F, 75.0F), 0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_WAVE, R.drawable.snowflake_small_circle, 40000, new FloatingItem.Size(45.0F, 45.0F), 0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_WAVE, R.drawable.snowflake_large_penta, 20000, new FloatingItem.Size(145.0F, 145.0F), 0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_WAVE, R.drawable.snowflake_small_hexa, 40000, new FloatingItem.Size(45.0F, 45.0F), 0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_WAVE, R.drawable.snowflake_large_circle, 20000, new FloatingItem.Size(145.0F, 145.0F), 0.35F), 
    new FloatingItem(MoveDirection.VERTICAL_TTB_WAVE, R.drawable.snowflake_small_penta, 40000, new FloatingItem.Size(45.0F, 45.0F), 0.35F) }), 

  /**
   * Uses the short constructor with no items, so it gets an empty array and wrapping true;
   * createItems returns before reading either.
   */
  NONE(Float.MIN_VALUE);

  private FloatingItem[] items;
  private float speedFactor;
  private boolean wrapping;

  private WeatherEffect(boolean wrapping, float speedFactor, FloatingItem... items)
  {
    this.items = items;
    this.speedFactor = speedFactor;
    this.wrapping = wrapping;
  }

  /**
   * Defaults wrapping to true; every preset except CLOUDS goes through this constructor.
   */
  private WeatherEffect(float speedFactor, FloatingItem... items) {
    this(true, speedFactor, items);
  }

  public static WeatherEffect fromTemperature(double temperature, boolean isFahrenheit)
  {
    // Error and Integer.MIN_VALUE readings are treated as no reading and get no animation.
    if (temperature == Reading.READING_ERR)
      return NONE;
    if (temperature == Integer.MIN_VALUE)
      return NONE;
    WeatherEffect effect = NONE;
    // Both step tables need at least six entries, since indexes 0 to 5 are read.
    double[] steps = isFahrenheit ? MainActivity.STEPS_F : MainActivity.STEPS_C;
    // Each later check that holds overwrites the result, so the lowest index whose step is above
    // the temperature decides it, and BALOONS remains when none is. Example: a reading below
    // steps[2] but not below steps[1] or steps[0] gives CLOUDS.
    effect = BALOONS; //default weather effect of normal temperature.
    if (temperature < steps[5]) {
      effect = WeatherEffect.BUBBLES;
    }
    // Index 4 yields the same BUBBLES as index 5, and index 0 the same SNOWFLAKES as index 1.
    if (temperature < steps[4]) {
      effect = WeatherEffect.BUBBLES;
    }
    if (temperature < steps[3]) {
      effect = WeatherEffect.LEAVES;
    }
    if (temperature < steps[2]) {
      effect = WeatherEffect.CLOUDS;
    }
    if (temperature < steps[1])
    {
      effect = WeatherEffect.SNOWFLAKES;
    }
    if (temperature < steps[0]) {
      effect = WeatherEffect.SNOWFLAKES;
    }
    return effect;
  }

  /**
   * Returns the live array, not a copy.
   */
  public FloatingItem[] getItems()
  {
    return this.items;
  }

  public float getSpeedFactor()
  {
    return this.speedFactor;
  }

  public boolean isWrapping()
  {
    return this.wrapping;
  }
}
