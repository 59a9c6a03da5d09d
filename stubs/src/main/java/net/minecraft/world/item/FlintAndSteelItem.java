// Stand-in for Minecraft's FlintAndSteelItem: lights an unlit lightable block or sets fire beside a
// solid one, and takes a use.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Properties properties) { super(properties); }

    /** An unlit lightable block is lit; else fire goes into the air beside the clicked face of a solid block. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        boolean lightable = state.hasProperty(BlockStateProperties.LIT) && !state.getValue(BlockStateProperties.LIT);
        BlockPos beside = pos.relative(context.getClickedFace());
        if (!lightable && !(state.getBlock().isFaceSturdy(state) && level.getBlockState(beside).isAir())) {
            return InteractionResult.FAIL;
        }
        Player player = context.getPlayer();
        if (!level.isClientSide) {
            level.playSound(player, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F,
                    level.random.nextFloat() * 0.4F + 0.8F);
            if (lightable) level.setBlockAndUpdate(pos, state.setValue(BlockStateProperties.LIT, true));
            else level.setBlockAndUpdate(beside, Blocks.FIRE.defaultBlockState());
            if (player != null) {
                context.getItemInHand().hurtAndBreak(1, player, LivingEntity.getSlotForHand(context.getHand()));
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
