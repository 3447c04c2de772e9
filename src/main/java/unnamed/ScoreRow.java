/*
 * Groups the name and score labels of one scoreboard row with their shared style and owning table.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class ScoreRow
{
  public Label nameLabel, valueLabel;
  public Label.LabelStyle style;
  final Scoreboard table;
  
  public ScoreRow(Scoreboard table, Label nameLabel, Label valueLabel, Label.LabelStyle style)
  {
    this.table = table;
    this.nameLabel = nameLabel;
    this.valueLabel = valueLabel;
    this.style = style;
  }
}
