/*
 * Moves one falling pickup in MathUtil fixed point. spawnAt places and activates it, and update
 * moves it down at 60 pixels per second and tests it against the shield. A hit plays a sound,
 * deactivates the pickup and broadcasts an event chosen by its kind. It switches off once past
 * fieldHeight.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class PowerUp {
	private ImageCache loader;
	private Image image;
	private int x;
	private int y;
	private int fallSpeed;
	private EventBus activator;
	private boolean active;
	private ShieldPlayer shield;
	private int fieldHeight;
	/**
	 * Chooses both the image and the broadcast event; values outside 1 to 4 keep the previous
	 * image and broadcast nothing.
	 */
	private byte kind;
	private Cell state;
	private SoundPlayer sound;

	public PowerUp(ImageCache loader, EventBus activator, ShieldPlayer shield, int fieldHeight, Cell state, SoundPlayer sound) {
		this.loader = loader;
		this.activator = activator;
		this.shield = shield;
		this.fieldHeight = fieldHeight;
		this.state = state;
		this.sound = sound;

		image = this.loader.getImage("/pup_fast.png");
		x = 0;
		y = 0;
		active = false;
		fallSpeed = MathUtil.toFixed(60);
	}

	public void update(int ticks) {
		if(!active) return;
		// This check only clears active. The same update still moves the pickup and checks
		// collision, which cannot hit once y is past fieldHeight minus the image height.
		if(y >= MathUtil.toFixed(fieldHeight)) {
			active = false;
		}
		// fallSpeed is 60 pixels per second, and ticks are milliseconds. For example, 50 ticks move
		// about 3 pixels.
		int seconds = MathUtil.toFixed(ticks)/1000;
		y = MathUtil.add(y, MathUtil.multiply(seconds, fallSpeed));
		checkCollision();
	}

	public void paint(Painter g) {
		if(!active) return;
		g.drawImage(image, MathUtil.toInt(x),  MathUtil.toInt(y));
	}

	/**
	 * Coordinates are taken as fixed point, since paint converts them with toInt.
	 */
	public void spawnAt(int x, int y) {
		this.x = x;
		this.y = y;
		active = true;
	}

	public void setKind(byte kind) {
		this.kind = kind;
		switch(this.kind) {
			case 1:
				image = loader.getImage("/pup_slow.png");
				break;
			case 2:
				image = loader.getImage("/pup_fast.png");
				break;
			case 3:
				image = loader.getImage("/pup_sticky.png");
				break;
			case 4:
				image = loader.getImage("/pup_health.png");
				break;
		}
	}

	/**
	 * Hits when the box overlaps the shield horizontally and y lies between one image height above
	 * the shield and one image height above fieldHeight. Kinds 1 to 4 broadcast 17 to 20.
	 */
	private void checkCollision() {
		if(y >= MathUtil.subtract(shield.getY(), MathUtil.toFixed(image.getHeight())) &&
		   y <= MathUtil.toFixed(fieldHeight - image.getHeight()) &&
		   x >= MathUtil.subtract(shield.getX(), MathUtil.toFixed(image.getWidth())) &&
		   x < MathUtil.add(shield.getX(), MathUtil.toFixed(shield.getImage().getWidth()))) {
			// active is cleared before the broadcast, so one pickup gives one event even though
			// update calls this on every tick.
			if(state.soundOn) sound.play("/power-up.mid");
			active = false;
			switch(kind) {
				case 1:
					activator.broadcast(17);
					break;
				case 2:
					activator.broadcast(18);
					break;
				case 3:
					activator.broadcast(19);
					break;
				case 4:
					activator.broadcast(20);
					break;
			}
		}
	}

	public void reset() {
		x = 0;
		y = 0;
		active = false;
	}
	public boolean isActive() {
		return active;
	}
}
