/*
 * Holds a date and a time as two separate Date values, both left null by the no-argument
 * constructor.
 */
package dorvaza.util.date;

import java.io.Serializable;
import java.util.Date;

public class DateTime
  implements Serializable
{
  private Date date;
  private Date time;

  public DateTime()
  {
  }

  public DateTime(Date date, Date time)
  {
    this.date = date;
    this.time = time;
  }

  public Date getDate()
  {
    return this.date;
  }

  public Date getTime() {
    return this.time;
  }
}
