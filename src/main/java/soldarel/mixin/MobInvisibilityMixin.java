/*
 * Injects at the head of class_1309.method_18395 so that the method returns false when the
 * checking entity is a class_1308 and the target is a class_1657 that has the
 * class_1294.field_5905 effect and holds a GloryToTheSpawnItem in either hand; in every other case
 * the original method runs unchanged.
 */
package soldarel.mixin;

import soldarel.item.GloryToTheSpawnItem;

import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class MobInvisibilityMixin {
    
    /**
     * Prevents mobs from targeting invisible players holding the sword.
     */
    @Inject(method = "method_18395(Lnet/minecraft/class_1309;)Z", at = @At("HEAD"), cancellable = true)
    private void glory_to_the_spawn$preventTargetingInvisibleSwordUsers(class_1309 target, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object lets this mixin class, which does not extend class_1309, use the
        // instance it is merged into.
        class_1309 self = (class_1309) (Object) this;
        
        // Other class_1309 instances keep the original result.
        if (!(self instanceof class_1308)) {
            return;
        }
        
        if (target instanceof class_1657 player) {
            // Both conditions are required: invisibility alone, or the sword alone, leaves
            // targeting to the normal check.
            if (player.method_6059(class_1294.field_5905)) {
                boolean hasSwordInMainHand = player.method_6047().method_7909() instanceof GloryToTheSpawnItem;
                boolean hasSwordInOffHand = player.method_6079().method_7909() instanceof GloryToTheSpawnItem;
                
                if (hasSwordInMainHand || hasSwordInOffHand) {
                    // This skips the original method body, which the cancellable flag permits.
                    cir.setReturnValue(false);
                }
            }
        }
    }
}
