/*
 * Handles Box2D contacts for the limited-time stage by checking whether the first body in the
 * screen's current (falling) boxes has touched the ground or the top of the placed stack. A block
 * is accepted when it lands on the ground while the stack is still short enough, or when it lands
 * nearly centred on the top box. An accepted block moves from the current boxes to the stack, and
 * the screen's score check is requested. A block that misses gets a sideways impulse, or, if it
 * hits the ground too late, a fail sound plays and it is destroyed. After each new contact a smoke
 * animation is requested near the top of the stack, and the other callbacks do nothing.
 */
package com.daltezo.main.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.screen.stage.GameStageLimitedTime;

public class ContactListenerLimitedTime implements ContactListener {

	/**
	 * Set while a contact is handled, then passed to the screen and cleared at the end of
	 * beginContact, so each accepting contact raises the screen's flag once.
	 */
	private boolean shouldCheckScore;
	private GameStageLimitedTime screen;
	public static final String TAG = ContactListenerClassic.class.getName();

	public ContactListenerLimitedTime(GameStageLimitedTime screen) {
		this.screen = screen;
	}

	@Override
	public void beginContact(Contact contact) {
		boolean isGround = false;

		// Guards the first() calls below, since a libGDX Array throws on first() when it is empty.
		if (screen.getCurrentBoxes().size > 0) {
			if (contact.getFixtureA().getBody() == screen.getCurrentBoxes().first()
					|| contact.getFixtureB().getBody() == screen.getCurrentBoxes().first()) {
				// faCurrent is the falling block, faBelow whatever it touched
				Fixture faCurrent;
				Fixture faBelow;
				// Box2D gives the two fixtures in no fixed order, so the one whose body is the
				// falling block becomes faCurrent.
				if (contact.getFixtureA().getBody() != screen.getCurrentBoxes().first()) {
					faBelow = contact.getFixtureA();
					faCurrent = contact.getFixtureB();
				} else {
					faBelow = contact.getFixtureB();
					faCurrent = contact.getFixtureA();
				}
				if (faBelow.getBody() == screen.getGround()) {
					isGround = true;
					Gdx.app.log(ContactListenerClassic.class.getSimpleName(),
							"currentBlock roi vao ground, endGame");
					// A landing on the ground only counts while the stack holds at most
					// getLastIndexGround()+1 boxes. For example, with index 0 and two stacked
					// boxes, 2 > 1, so the block is queued for destruction and the return skips
					// the score flag and the smoke.
					if (screen.getBoxes().size > screen.getLastIndexGround() + 1) {
						AudioManager.instance.playSound(Assets.instance.failScoreSound);
						screen.shouldDestroyBlock(faCurrent.getBody());
						return;
					}

					// The block is added to the stack before it leaves the current list, so the
					// smoke code below finds it as the last box.
					screen.getBoxes().add(faCurrent.getBody());
					screen.getCurrentBoxes().removeValue(faCurrent.getBody(), true);

					shouldCheckScore = true;
				} else {
					Gdx.app.log("ok", "this is here4 " + screen.getCurrentBoxes().size);
					Vector2 distance = (faBelow.getBody().getPosition()).cpy()
							.sub(faCurrent.getBody().getPosition().cpy());
					// Only contact with the topmost placed box can accept the block, and a touch
					// on any other body gets the push in the outer else branch.
					if (faBelow.getBody() == screen.getBoxes().get(screen.getBoxes().size - 1)) {
						Gdx.app.log(ContactListenerClassic.class.getSimpleName(), " currentBlock gap top block ");
						// The block is accepted when the centres are less than 0.4386 box units
						// apart horizontally and the block is not below the top. An offset of 0.3
						// is accepted, while 0.5 gets the push.
						if (Math.abs(distance.x) < 0.4386f
								&& faBelow.getBody().getPosition().y <= faCurrent.getBody().getPosition().y) {
							try {
								// Horizontal speed is zeroed on both bodies while vertical speed
								// is kept, so the new block and the top box stop sliding apart.
								faBelow.getBody().setLinearVelocity(0f, faBelow.getBody().getLinearVelocity().y);
								faCurrent.getBody().setLinearVelocity(0f, faCurrent.getBody().getLinearVelocity().y);

								screen.getBoxes().add(faCurrent.getBody());
								screen.getCurrentBoxes().removeValue(faCurrent.getBody(), true);

								shouldCheckScore = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// The push is a tenth of the vertical speed, so vy -5 gives 0.5. The
							// sign depends on which side of faBelow the block sits. It acts at the
							// block's centre, so it pushes without spin.
							float impulseX;
							if (distance.x < 0) {
								// right
								impulseX = faCurrent.getBody().getLinearVelocity().y * 0.1f;
							} else {
								impulseX = -faCurrent.getBody().getLinearVelocity().y * 0.1f;
							}
							faCurrent.getBody().applyLinearImpulse(impulseX, 0f, faCurrent.getBody().getWorldCenter().x, faCurrent.getBody().getWorldCenter().y, true);
						}
					} else {
						// Gives the same sideways push as in the inner branch, for a falling block
						// that touched something other than the ground or the top box.
						float impulseX;
						if (distance.x < 0) {
							// right
							impulseX = faCurrent.getBody().getLinearVelocity().y * 0.1f;
						} else {
							impulseX = -faCurrent.getBody().getLinearVelocity().y * 0.1f;
						}
						faCurrent.getBody().applyLinearImpulse(impulseX, 0f, faCurrent.getBody().getWorldCenter().x, faCurrent.getBody().getWorldCenter().y, true);
					}

				}
			}
		}

		if (shouldCheckScore) {
			screen.setShouldCheckScore(true);
			shouldCheckScore = false;
		}
		// This smoke code runs for every contact, even one that does not involve the falling
		// block. BOX_TO_WORLD converts the top box position to world units, and subtracting 44.5
		// places the smoke below it.
		if (isGround) {
			screen.addNewSmokeAnimation(
					screen.getBoxes().get(screen.getBoxes().size - 1).getPosition().cpy().scl(Constants.BOX_TO_WORLD)
							.sub(0f, 44.5f));
		} else {
			Vector2 smokePosition = new Vector2(0f, 0f);
			// An empty current list means the block was just accepted, so the smoke goes under the
			// new top box.
			if (screen.getCurrentBoxes().size == 0) {
				System.out.println("get trug binh cong cua top va can top");
				smokePosition.add(screen.getBoxes().get(screen.getBoxes().size - 1).getPosition().cpy()
						.scl(Constants.BOX_TO_WORLD).sub(0f, 44.5f));
				screen.addNewSmokeAnimation(smokePosition);
			} else {
				Vector2 distance = contact.getFixtureA().getBody().getPosition().cpy()
						.sub(contact.getFixtureB().getBody().getPosition());
				distance.scl(Constants.BOX_TO_WORLD);
				// Smoke appears only when the two bodies are within 44.5 world units horizontally.
				// It goes at the midpoint of the top box and the falling block: top (2,1) and
				// falling (2,2) give (2,1.5) in box units, which is then scaled to world units.
				if (Math.abs(distance.x) < 44.5f) {
					System.out.println("get trug binh cong cua cureent op va  top");
					smokePosition.add(screen.getBoxes().get(screen.getBoxes().size - 1).getPosition());
					smokePosition.add(screen.getCurrentBoxes().get(0).getPosition());
					smokePosition.scl(0.5f);
					smokePosition.scl(Constants.BOX_TO_WORLD);
					screen.addNewSmokeAnimation(smokePosition);
				}
			}
		}

	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

}
