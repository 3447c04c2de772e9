/*
 * Drives a menu with a gamepad or the arrow keys. It keeps a list of rectangular MenuItem areas,
 * one of them selected, and draws an animated arrow cursor beside the selection. On each act call,
 * while active and not on the activation frame, it reads GamepadHelper and the keyboard. Direction
 * inputs move the selection to the best item in that direction, and a face button or space clicks
 * the selection by simulating a touch at its centre through the current input processor. An item's
 * NavigationHandler may take over direction input or block clicks. Item bounds are in reference
 * units, scaled to screen pixels only when clicking.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class GamepadMenuNavigator extends Widget
{
    private Array<MenuItem> items;
    /**
     * This scratch list is reused by moveSelectionInDirection to hold candidates and is cleared on
     * each call.
     */
    private Array<MenuItem> temp;
    private MenuItem selectedItem;
    private AnimationWidget cursor;
    private Animation<TextureRegion> normalAnimation;
    private Animation<TextureRegion> bigAnimation;
    private float referenceWidth;
    private float referenceHeight;
    private boolean active = true;
    private float selectionWidth;
    private float selectionHeight;
    /**
     * Holds the frame count of the last setActive(true); act ignores input on that frame, so
     * presses from that frame are not handled here.
     */
    private long activationTime;

    public GamepadMenuNavigator(float referenceWidth, float referenceHeight)
    {
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
        items = new Array<MenuItem>();
        temp = new Array<MenuItem>();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();

        TextureRegion[] playRegion = new TextureRegion[AtlasPaths.menuIndicatorArrowFrames.length];

        for (int i = 0; i < AtlasPaths.menuIndicatorArrowFrames.length; i++)
            playRegion[i] = new TextureRegion(uiAtlas.findRegion(AtlasPaths.menuIndicatorArrowFrames[i]));

        // Both cursor animations loop at 15 frames per second, using frame names from AtlasPaths.
        normalAnimation = new Animation<TextureRegion>(1.0f / 15, playRegion);
        normalAnimation.setPlayMode(Animation.PlayMode.LOOP);

        TextureRegion[] bigPlayRegion = new TextureRegion[AtlasPaths.menuIndicatorBigArrowFrames.length];

        for (int i = 0; i < AtlasPaths.menuIndicatorBigArrowFrames.length; i++)
            bigPlayRegion[i] = new TextureRegion(uiAtlas.findRegion(AtlasPaths.menuIndicatorBigArrowFrames[i]));

        bigAnimation = new Animation<TextureRegion>(1.0f / 15, bigPlayRegion);
        bigAnimation.setPlayMode(Animation.PlayMode.LOOP);

        cursor = new AnimationWidget(normalAnimation);
        cursor.setAnimation(normalAnimation);
    }

    /**
     * Sums the actor's x with that of every ancestor, giving its position in the root's
     * coordinates.
     */
    private float getAbsoluteX(Actor a)
    {
        float x = a.getX();
        a = a.getParent();

        while (a != null)
        {
            x += a.getX();
            a = a.getParent();
        }

        return x;
    }

    private float getAbsoluteY(Actor a)
    {
        float y = a.getY();
        a = a.getParent();

        while (a != null)
        {
            y += a.getY();
            a = a.getParent();
        }

        return y;
    }

    public MenuItem addItem(Rectangle bounds, ItemSide defaultPosition, ItemSize size, boolean autoClick)
    {
        return addItem(bounds, defaultPosition, size, 0, 0, autoClick, null);
    }

    public MenuItem addItem(Rectangle bounds, ItemSide defaultPosition, ItemSize size, boolean autoClick, NavigationHandler handler)
    {
        return addItem(bounds, defaultPosition, size, 0, 0, autoClick, handler);
    }

    public MenuItem addItem(Actor actor, ItemSide defaultPosition)
    {
        return addItem(actor, defaultPosition, ItemSize.small, 0, 0, false);
    }

    /**
     * The actor's position and size are captured once; later moves or resizes of the actor do not
     * update the item.
     */
    public MenuItem addItem(Actor actor, ItemSide defaultPosition, ItemSize size, float offsetX, float offsetY, boolean autoClick)
    {
        Rectangle bounds = new Rectangle();
        bounds.x = getAbsoluteX(actor);
        bounds.y = getAbsoluteY(actor);
        bounds.width = actor.getWidth();
        bounds.height = actor.getHeight();

        return addItem(bounds, defaultPosition, size, offsetX, offsetY, autoClick, null);
    }

    public void removeItem(MenuItem item)
    {
        // Removal is by identity. If the removed item was selected, the selection becomes null and
        // act ignores all input until setSelectedItem is called.
        items.removeValue(item, true);

        if (selectedItem == item)
            selectedItem = null;
    }

    private MenuItem addItem(Rectangle bounds, ItemSide defaultPosition, ItemSize size, float offsetX, float offsetY, boolean autoClick, NavigationHandler handler)
    {
        MenuItem i = new MenuItem();
        i.bounds = bounds;
        i.side = defaultPosition;
        i.size = size;
        i.offsetX = offsetX;
        i.offsetY = offsetY;
        i.autoClick = autoClick;
        i.handler = handler;
        items.add(i);

        // The first item added becomes the selection, which clicks it at once if autoClick is set.
        if (selectedItem == null)
            setSelectedItem(i);

        return i;
    }

    public void setActive(boolean active)
    {
        this.active = active;
        // Hides the cursor while inactive; act and draw also do nothing then.
        cursor.setVisible(active);

        if (active)
            activationTime = AppGame.getFrameCount();
    }

    @Override
    public void act(float delta)
    {
        if (active)
        {
            super.act(delta);
            cursor.act(delta);

            // skip navigation on the frame the navigator was activated
            if (items.size != 0 && activationTime != AppGame.getFrameCount())
            {
                // check if selected item is enabled
                if (selectedItem != null && selectedItem.isEnabled())
                {
                    // Only one action runs per frame, checked in the order up, down, left, right,
                    // click. The vertical axis tests have no just-pressed edge, so holding the
                    // axis past the dead zone moves the selection on every frame, while dpad
                    // buttons and keys move once per press.
                    if (GamepadHelper.getInstance().wasJustPressed(GamepadButton.dpadUp) || GamepadHelper.getInstance().getAxis(GamepadButton.dpadUp) > 0 || Gdx.input.isKeyJustPressed(Input.Keys.UP))
                    {
                        moveSelectionInDirection(0, 1);
                    }
                    else
                    if (GamepadHelper.getInstance().wasJustPressed(GamepadButton.dpadDown) || GamepadHelper.getInstance().getAxis(GamepadButton.dpadDown) < 0 || Gdx.input.isKeyJustPressed(Input.Keys.DOWN))
                    {
                        moveSelectionInDirection(0, -1);
                    }
                    else
                    if (GamepadHelper.getInstance().wasJustPressed(GamepadButton.dpadLeft) || Gdx.input.isKeyJustPressed(Input.Keys.LEFT))
                    {
                        moveSelectionInDirection(-1, 0);
                    }
                    else if (GamepadHelper.getInstance().wasJustPressed(GamepadButton.dpadRight) || Gdx.input.isKeyJustPressed(Input.Keys.RIGHT))
                    {
                        moveSelectionInDirection(1, 0);
                    }
                    else if (GamepadHelper.getInstance().wasJustPressed(GamepadButton.x) || GamepadHelper.getInstance().wasJustPressed(GamepadButton.y) || GamepadHelper.getInstance().wasJustPressed(GamepadButton.a) || GamepadHelper.getInstance().wasJustPressed(GamepadButton.b) || Gdx.input.isKeyJustPressed(Input.Keys.SPACE))
                    {
                        // A handler reporting activation blocked suppresses the click; without a
                        // handler the click always goes ahead.
                        if (selectedItem.handler != null)
                        {
                            if (!selectedItem.handler.isActivationBlocked())
                                Gdx.app.postRunnable(this::clickCurrentSelection);
                        }
                        else
                            Gdx.app.postRunnable(this::clickCurrentSelection);
                    }
                }
            }
        }
    }

    private void clickCurrentSelection()
    {
        DebugOverlay.debugLog("GamepadMenuNavigator", "clickCurrentSelection()");

        // Converts the item's reference-unit bounds to screen pixels. Example: reference
        // 1920x1080, screen 1280x720 and an item at (960, 540) sized 200x100 give x 640, y 360,
        // width about 133.3 and height about 66.7.
        float x = (Gdx.graphics.getWidth() * selectedItem.getX()) / referenceWidth;
        float y = (Gdx.graphics.getHeight() * selectedItem.getY()) / referenceHeight;

        float width = (Gdx.graphics.getWidth() * selectedItem.getWidth()) / referenceWidth;
        float height = (Gdx.graphics.getHeight() * selectedItem.getHeight()) / referenceHeight;

        // simulate a touch in the center of the selected item
        Gdx.input.getInputProcessor().touchDown((int) (x + width / 2), Gdx.graphics.getHeight() - (int) (y + height / 2), 1, 21);
        // Touch coordinates grow downwards, hence the subtraction from the screen height; in the
        // example the touch lands at (706, 720 - 393) = (706, 327). Down and up are sent back to
        // back as one tap.
        Gdx.input.getInputProcessor().touchUp((int) (x + width / 2), Gdx.graphics.getHeight() - (int) (y + height / 2), 1, 21);
    }

    private void moveSelectionInDirection(int horizontal, int vertical)
    {
        DebugOverlay.debugLog("GamepadMenuNavigator", "moveSelectionInDirection " + horizontal + ", " + vertical);

        // check if current selected item has a handler that wants intercept keypresses
        if (selectedItem.handler == null || !selectedItem.handler.onNavigate(horizontal, vertical))
        {	
            // This is reached only when there is no handler or onNavigate did not consume the
            // input.
            temp.clear();

            // filter items on selection direction
            for (MenuItem i: items)
            {
                // Disabled items are never candidates, and a candidate's centre must lie strictly
                // beyond the current centre in the requested direction.
                if (!i.isEnabled())
                    continue;

                if (i != selectedItem)
                {
                    if (horizontal > 0 && i.getCenterX() > selectedItem.getCenterX())
                    {
                        temp.add(i);
                    }
                    else
                    if (horizontal < 0 && i.getCenterX() < selectedItem.getCenterX())
                    {
                        temp.add(i);
                    }
                    else
                    if (vertical > 0 && i.getCenterY() > selectedItem.getCenterY())
                    {
                        temp.add(i);
                    }
                    else
                    if (vertical < 0 && i.getCenterY() < selectedItem.getCenterY())
                    {
                        temp.add(i);
                    }
                }
            }

            // Two winners are tracked by centre-to-centre distance: the nearest aligned candidate,
            // and the nearest candidate of all as a fallback.
            float minDistance = Float.MAX_VALUE;
            MenuItem minItem = null;
            float minDistanceInside = Float.MAX_VALUE;
            MenuItem minItemInside = null;

            for (MenuItem c: temp)
            {
                float distance = Vector2.dst(selectedItem.getCenterX(), selectedItem.getCenterY(), c.getCenterX(), c.getCenterY());

                // closest candidate regardless of alignment
                if (distance < minDistanceInside)
                {
                    minDistanceInside = distance;
                    minItemInside = c;
                }

                boolean shouldCheck = false;

                // prefer candidates aligned with the current selection
                if (horizontal != 0)
                {
                    // A candidate is aligned when the current centre lies strictly inside its
                    // vertical extent for left and right moves, or its horizontal extent for up
                    // and down moves. Example: moving right from (100, 100), an item centred at
                    // (300, 100) and 40 high is aligned at distance 200, and it beats an unaligned
                    // item at (150, 200) at about 111.8.
                    if (selectedItem.getCenterY() > c.getCenterY() - c.getHeight() / 2 && selectedItem.getCenterY() < c.getCenterY() + c.getHeight() / 2)
                        shouldCheck = true;
                }
                else if (vertical != 0)
                {
                    if (selectedItem.getCenterX() > c.getCenterX() - c.getWidth() / 2 && selectedItem.getCenterX() < c.getCenterX() + c.getWidth() / 2)
                        shouldCheck = true;
                }

                if (shouldCheck && minDistance > distance)
                {
                    minDistance = distance;
                    minItem = c;
                }
            }

            // fall back to the closest candidate
            if (minItem == null)
                minItem = minItemInside;

            // With no candidate at all, the selection stays put.
            if (minItem != null && minItem != selectedItem)
            {
                setSelectedItem(minItem);
            }
        }
    }

    public boolean isSelected(MenuItem item)
    {
        return selectedItem == item;
    }
    
    public void setSelectedItem(MenuItem item)
    {
        DebugOverlay.debugLog("GamepadMenuNavigator", "setSelectedItem(), default position " + item.side);

        selectedItem = item;
        
        // An autoClick item is clicked as soon as it is selected, directly rather than through
        // postRunnable.
        if (selectedItem.autoClick)
            clickCurrentSelection();

        // A scale of -1 mirrors the arrow horizontally for the right side.
        cursor.setScaleX(item.side == ItemSide.right ? -1 : 1);
        
        if (item.size == ItemSize.small)
            cursor.setAnimation(normalAnimation);
        else
            if (item.size == ItemSize.big)
                cursor.setAnimation(bigAnimation);
            else
            {
                // Invisible items get no animation and return early, so the cursor's size and
                // position keep their previous values.
                cursor.setAnimation(null);
                return;
            }

        TextureRegion t = cursor.getAnimation().getKeyFrames()[0];

        // Both dimensions scale by referenceWidth / 281, which keeps the frame's aspect ratio.
        // Example: referenceWidth 1920 and a 50-pixel-wide frame give a width of about 341.6.
        this.selectionWidth = getReferenceWidth() * t.getRegionWidth() / 281.0f;
        this.selectionHeight = getReferenceWidth() * t.getRegionHeight() / 281.0f;

        cursor.setSize(selectionWidth, selectionHeight);
        cursor.setOrigin(Align.center);

        // position cursor relative to current selection
        float margin = (2 * getReferenceWidth()) / 281.0f;

        // The gap is 2 scaled units, about 13.7 at referenceWidth 1920. Top places the arrow above
        // the item, centred and rotated -90, and offsetX and offsetY are added last on every side.
        if (item.side == ItemSide.top)
        {
            cursor.setRotation(-90);
            cursor.setPosition(item.getX() + item.getWidth() / 2 - selectionWidth / 2 + item.offsetX, item.getY() + item.getHeight() + margin + item.offsetY);
        }
        else
        if (item.side == ItemSide.bottom)
        {
            // Here the margin becomes -3 scaled units, about -20.5 at 1920, so the arrow's
            // unrotated box ends that far below the item's bottom edge.
            margin = (-3 * getReferenceWidth()) / 281.0f;
            
            cursor.setRotation(90);
            cursor.setPosition(item.getX() + item.getWidth() / 2 - selectionWidth / 2 + item.offsetX, item.getY() - selectionHeight + margin + item.offsetY);
        }
        else
        if (item.side == ItemSide.left)
        {
            cursor.setRotation(0);
            // Left places the arrow's box one margin left of the item, vertically centred; right
            // mirrors this, with the flip coming from setScaleX above.
            cursor.setPosition(item.getX() - selectionWidth - margin + item.offsetX, item.getY() + item.getHeight() / 2 - selectionHeight / 2 + item.offsetY);
        }
        else
        if (item.side == ItemSide.right)
        {
            cursor.setRotation(0);
            cursor.setPosition(item.getX() + item.getWidth() + margin + item.offsetX, item.getY() + item.getHeight() / 2 - selectionHeight / 2 + item.offsetY);
        }
    }

    private float getReferenceWidth()
    {
        return referenceWidth;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Nothing is drawn while inactive or while the selected item is disabled; with no
        // selection the cursor is still drawn.
        if (active)
            if (selectedItem == null || selectedItem.isEnabled())
            {
                super.draw(batch, parentAlpha);
                cursor.draw(batch, parentAlpha);
            }
    }

    @Override
    protected void drawDebugBounds(ShapeRenderer shapes)
    {
        super.drawDebugBounds(shapes);

        shapes.setColor(Color.RED);

        // Outlines every item's bounds in the coordinates the items were registered with.
        for (MenuItem i: items)
        {
            shapes.box(i.getX(), i.getY(), 0, i.getWidth(), i.getHeight(), 0);
        }
    }
}
