/*
 * Lays out a two-column table of names and scores in the localized pixel font, aligned top left.
 * Each addRow call appends a name cell and a score cell sized as fractions of the screen, closes
 * the row, and records both labels as a ScoreRow. reset empties the table's cells.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

class Scoreboard extends Table
{
  private Array<ScoreRow> rows = new Array<ScoreRow>();
  final RoundOverDialog game;
  float width;
  
  public Scoreboard(RoundOverDialog game, float width)
  {
    this.game = game;
    this.width = width;
  }
  
  public void reset()
  {
    this.clear();
  }
  
  /**
   * Cell sizes follow a 281 by 150 layout grid: on a 1124 pixel wide screen the name column is 312
   * pixels and the score column 192, and each row is 8/150 of the screen height.
   */
  public void addRow(String name, int score)
  {
    this.top().left();
    
    // One style instance is shared by both labels of the row and kept in its ScoreRow.
    Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.valueOf("8f846e"));
    Label nameLabel = new Label(name, labelStyle);
    nameLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
    nameLabel.setAlignment(Align.left);
    Cell cell = this.add(nameLabel);
    game.textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel4Font(), name);
    cell.width(Gdx.graphics.getWidth() * 78f / 281f);
    cell.height(Gdx.graphics.getHeight() * 8f / 150f);

    Label valueLabel = new Label("" + score, labelStyle);
    valueLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
    valueLabel.setAlignment(Align.center);
    cell = this.add(valueLabel);
    game.textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel4Font(), "" + score);
    cell.width(Gdx.graphics.getWidth() * 48f / 281f);
    cell.height(Gdx.graphics.getHeight() * 8f / 150f);
    
    this.row();

    rows.add(new ScoreRow(this, nameLabel, valueLabel, labelStyle));

  }
}
