/*
 * Animated sprite that loads a texture from the internal "p/" folder and gives itself a random
 * width, start point, end point, rotation and duration within the bounds passed to the
 * constructor. It then fades in while it rotates and moves to the end point. When that combined
 * action ends, it passes itself to myLibgdx.reSet, which can call initPaticle again to restart it
 * with new random values.
 */
package modle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ui.MyLibgdx;

public class MyImage extends Image{
    public Texture texture;//纹理
    public interface reSetParticle{
        void reSet(MyImage particle);
    }
    String path;
    float minW,maxW;
    float rotate;
    float duration;
    float Fx,minFx,maxFx,Fy,minFy,maxFy;
    float Tx,minTx,maxTx,Ty,minTy,maxTy;
    SequenceAction sequenceAction;
    MyLibgdx myLibgdx;

    float pW;//屏幕上显示的宽
    float pH;//屏幕上显示的高

    /**
     * fx, fy, tx and ty are the lower bounds of their ranges; the max parameters are the upper
     * bounds.
     */
    public MyImage(String path, float duration, float rotate,float fx, float maxFx, float fy, float maxFy, float tx, float maxTx, float ty, float maxTy, float minW,float maxW, MyLibgdx myLibgdx) {
        this.path = path;
        this.duration = duration;
        this.rotate = rotate;
        minFx=fx;this.maxFx=maxFx;
        minFy=fy;this.maxFy=maxFy;
        minTx=tx;this.maxTx=maxTx;
        minTy=ty;this.maxTy=maxTy;
        this.minW=minW;this.maxW=maxW;

        this.myLibgdx = myLibgdx;
        setTexturePath(path);
        initPaticle();
    }

    public void setTexturePath(String path){
        texture =new Texture(Gdx.files.internal("p/" + path));
        setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
    }

    public void initPaticle(){
        // Dropping any running flight first keeps a reset from leaving two sequences on the image.
        clearActions();
        // Each call draws from 70–100% of the current value and stores the result, so repeated
        // resets only lower it: a rotation of 100 may become 80, and the next range is then 56 to
        // 80. Duration works the same way with 60%.
        this.rotate= MathUtils.random(this.rotate*0.7f,this.rotate);
        this.duration=MathUtils.random(this.duration*0.6f,this.duration);
        this.Fx= MathUtils.random(minFx, maxFx);
        this.Fy= MathUtils.random(minFy, maxFy);
        this.Tx= MathUtils.random(minTx, maxTx);
        this.Ty= MathUtils.random(minTy, maxTy);

        this.pW= MathUtils.random(minW, maxW);
        // Height keeps the texture's aspect ratio: a 200×100 texture at width 50 gets height 25.
        this.pH = pW*(texture.getHeight()/(float)texture.getWidth());
        initImage();
    }

    void initImage(){
        this.setWidth(pW);
        this.setHeight(pH);
        this.setX(Fx);
        this.setY(Fy);
        // Centring the origin makes the rotation turn around the middle of the image.
        this.setOriginX(pW/2);
        this.setOriginY(pH/2);

        setAction();
    }

    void setAction() {

        // The fade-in takes a tenth of the duration, e.g. 0.2 s of a 2 s flight, while rotation
        // and movement use all of it.
        ParallelAction parallelaction = Actions.parallel(Actions.fadeIn(this.duration / 10), Actions.rotateTo(this.rotate, this.duration), Actions.moveTo(this.Tx, this.Ty, this.duration));

        sequenceAction= Actions.sequence(parallelaction, Actions.run(new Runnable() {
            @Override
            public void run() {
                myLibgdx.reSet(MyImage.this);
            }
        }));

        addAction(sequenceAction);
    }

}
