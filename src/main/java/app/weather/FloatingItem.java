/*
 * Describes one animated image: its movement type, drawable resource, delay, speed, mirror flag
 * and two sizes. baseSize is a private copy of the constructor size and is never reassigned here.
 * size is the caller's own object, which AnimationPathBuilder overwrites in place with pixel
 * values.
 */
package app.weather;

import motion.MoveDirection;

public class FloatingItem
{
  /**
   * Fraction of screen length moved per path point; its sign sets the direction.
   */
  private float speed;
  private Size baseSize;
  private MoveDirection type;
  private int imageResource;
  private Size size;
  private int delay;
  private boolean mirrored;

  public FloatingItem(MoveDirection type, int imageResource, int delay, Size size, float speed)
  {
    this(type, imageResource, delay, size, speed, false);
  }

  public FloatingItem(MoveDirection type, int imageResource, int delay, Size size, float speed, boolean mirrored)
  {
    this.imageResource = imageResource;
    this.delay = delay;
    this.baseSize = new Size(size.width, size.height);
    this.size = size;
    this.type = type;
    this.speed = speed;
    this.mirrored = mirrored;
  }

  public float getSpeed()
  {
    return this.speed;
  }

  public Size getBaseSize()
  {
    return this.baseSize;
  }

  public MoveDirection getType()
  {
    return this.type;
  }

  public int getImageResource()
  {
    return this.imageResource;
  }

  public Size getSize()
  {
    return this.size;
  }

  public int getDelay()
  {
    return this.delay;
  }

  public boolean isMirrored()
  {
    return this.mirrored;
  }

  /**
   * Mutable pair with public fields, shared by reference with every caller of getSize.
   */
  public static class Size
  {
    public float width;
    public float height;

    public Size(float width, float height)
    {
      this.width = width;
      this.height = height;
    }

    @Override
    public String toString() {
      return "Size{width=" + this.width + ", height=" + this.height + '}';
    }
  }
}
